package search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.Friendlo.experiment.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTestBase;
import utils.Cache;
import tabbar.MainTabBar;

public class SearchTest extends AppTestBase {

    @Test
    public void searchIconOpensSearchThatKeepsTheTextAndWhoseCancelClearsIt() throws Exception {
        signIn(newAccount());
        MainTabBar tabs = Robolectric.buildActivity(MainTabBar.class).setup().get();
        tabs.findViewById(R.id.browsemenu_searchIcon)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        SearchListActivity screen = Robolectric.buildActivity(SearchListActivity.class, intent).setup().get();
        waitFor(() -> screen.findViewById(R.id.search_images_view_recycler) != null);

        EditText text = (EditText) screen.findViewById(R.id.search_view_search_text);
        View cancel = screen.findViewById(R.id.search_view_cancel_button);
        assertEquals(View.INVISIBLE, cancel.getVisibility());
        text.setText("paris");
        assertEquals(View.VISIBLE, cancel.getVisibility());
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "\"paris\"".equals(Cache.loadQuery(Cache.buildStringQuery("performSearch", "paris"), screen)));

        cancel.performClick();
        assertEquals("", text.getText().toString());
        assertEquals(View.INVISIBLE, cancel.getVisibility());
    }
}
