package search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.Friendlo.experiment.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTestBase;
import tabbar.MainTabBar;

public class SearchTest extends AppTestBase {

    @Test
    public void searchIconOpensSearchWhoseCancelClearsTheText() throws Exception {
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
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.search_images_view_recycler);
        waitFor(() -> grid.getAdapter().getItemCount() == 0);

        cancel.performClick();
        assertEquals("", text.getText().toString());
        assertEquals(View.INVISIBLE, cancel.getVisibility());
    }
}
