/*
 * Opened by the browse tab's search icon. Its layout holds SearchFragment as a <fragment> tag, so
 * there is nothing else to set up here.
 */
package search;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.Friendlo.experiment.R;

public class SearchListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_list_activity);
    }
}
