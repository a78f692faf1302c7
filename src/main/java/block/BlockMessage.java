/*
 * Shown instead of the chat when createConversation answers "NOT FOUND": says that this user can't
 * be messaged, and the button closes the screen.
 */
package block;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.Friendlo.experiment.R;

public class BlockMessage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.block_message);

        findViewById(R.id.block_message_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
