/*
 * Tests the search screen opened from MainTabBar: its text field, cancel button and query cache,
 * the photos it lists from the cache, and a photo cell with no post. The screen counts as ready
 * once its recycler view exists. The Cache keys built with buildStringQuery tie what the test
 * writes or reads to what the screen stores. afterBackgroundSteps lets the AsyncTask work and its
 * main-thread posts finish before a check.
 */
package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.Friendlo.experiment.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import application.friendlomainapplication;
import io.swagger.client.api.PostsApi;
import io.swagger.client.model.Posts;
import io.swagger.client.model.Tokens;
import support.AppTestBase;
import utils.Cache;
import tabbar.MainTabBar;

import java.util.Arrays;
import java.util.Collections;

public class SearchTest extends AppTestBase {

    @Test
    public void searchIconOpensSearchThatKeepsTheTextAndWhoseCancelClearsIt() throws Exception {
        signIn(newAccount());
        MainTabBar tabs = Robolectric.buildActivity(MainTabBar.class).setup().get();
        // Only ACTION_DOWN is sent, so the icon must start the search screen on the down event.
        tabs.findViewById(R.id.browsemenu_searchIcon)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        SearchListActivity screen = Robolectric.buildActivity(SearchListActivity.class, intent).setup().get();
        waitFor(() -> screen.findViewById(R.id.search_images_view_recycler) != null);

        EditText text = (EditText) screen.findViewById(R.id.search_view_search_text);
        View cancel = screen.findViewById(R.id.search_view_cancel_button);
        // Cancel is hidden while the field is empty and appears as soon as text is set, because
        // setText notifies text watchers synchronously.
        assertEquals(View.INVISIBLE, cancel.getVisibility());
        text.setText("paris");
        assertEquals(View.VISIBLE, cancel.getVisibility());
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The Done action runs the search, which counts as done once the cache key built from
        // "performSearch" and "paris" holds the query wrapped in double quotes.
        waitFor(() -> "\"paris\"".equals(Cache.loadQuery(Cache.buildStringQuery("performSearch", "paris"), screen)));

        // Cancel both empties the field and hides itself again.
        cancel.performClick();
        assertEquals("", text.getText().toString());
        assertEquals(View.INVISIBLE, cancel.getVisibility());
    }

    @Test
    public void cachedPhotosStayAfterTheBackgroundStep() throws Exception {
        Tokens ann = newAccount();
        Posts post = new PostsApi().viewPost(ann.getSeries(), uploadPost(ann));
        signIn(ann);
        // The key must match the screen's exactly: the app's LATITUDE and LONGITUDE turned into
        // strings, then the token. The cached list holds the one post read back with viewPost.
        Cache.saveQueryObject(Cache.buildStringQuery("listPhotosByLocation", "" + friendlomainapplication.LATITUDE,
                "" + friendlomainapplication.LONGITUDE, ann.getSeries()), Collections.singletonList(post), RuntimeEnvironment.getApplication());

        SearchListActivity screen = Robolectric.buildActivity(SearchListActivity.class).setup().get();
        waitFor(() -> screen.findViewById(R.id.search_images_view_recycler) != null);
        // The item count is read only after the background steps, so a later step must not drop
        // the cached post.
        afterBackgroundSteps();
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.search_images_view_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void emptyPhotoCellIgnoresTap() throws Exception {
        // The adapter is tested alone, in a list built by hand inside a plain host activity.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new GridLayoutManager(host, 3));
        SearchImagesAdapter adapter = new SearchImagesAdapter(host);
        list.setAdapter(adapter);
        // A null list element gives a cell with no post; tapping it must start nothing.
        adapter.addItemsToList(Arrays.asList((Posts) null));
        tap(rows(list).get(0));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** AsyncTask.execute runs one task at a time: waits for the tasks started so far and their posts to the UI thread. */
    private static void afterBackgroundSteps() throws Exception {
        boolean[] done = {false};
        // AsyncTask.execute uses the serial executor, so this task runs only after every task
        // queued before it has finished.
        AsyncTask.execute(() -> done[0] = true);
        waitFor(() -> done[0]);
        // The flag is set on a worker thread; idling the main looper afterwards runs what the
        // earlier tasks posted to it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
