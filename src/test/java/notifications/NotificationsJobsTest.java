/*
 * Checks the notifications screen against the back end and its cache. A follow and a like from Bob
 * must appear, and tapping them opens the post and Bob's profile. While the fresh list loads, the
 * cached rows must stay whole until the UI thread replaces them. An unreadable cache entry must
 * not stop the server load or leave the loading dialog open. The tests order work on AsyncTask's
 * one-at-a-time executor to hold the screen's fetch back or to wait for it.
 */
package notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

import com.Friendlo.experiment.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import image.ImageViewer;
import io.swagger.client.api.LikesApi;
import io.swagger.client.api.MatchApi;
import io.swagger.client.api.NotificationsApi;
import io.swagger.client.model.Tokens;
import support.AppTestBase;
import userprofile.UserProfile;
import utils.Cache;

public class NotificationsJobsTest extends AppTestBase {

    @Test
    public void followAndLikeAppearAndOpenProfileAndPost() throws Exception {
        Tokens ann = newAccount(), bob = newAccount();
        setName(bob, "Bob");
        String post = uploadPost(ann);
        // Bob follows Ann and then likes her post, so Ann has two notifications, the like being
        // the newer.
        new MatchApi().createMatch(bob.getSeries(), ann.getUser());
        new LikesApi().creatLike(bob.getSeries(), post, 1);
        signIn(ann);

        NotificationsView screen = Robolectric.buildActivity(NotificationsView.class).setup().get();
        waitFor(() -> texts(screen).containsAll(Arrays.asList("liked your picture", "started following you")));
        assertTrue(texts(screen).contains("Bob"));
        RecyclerView list = screen.findViewById(R.id.notificationsview_recycler);

        tap(list.getChildAt(0).findViewById(R.id.notification_item_postImage)); // newest first: the like
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), next.getComponent().getClassName());
        assertEquals(post, next.getStringExtra(ImageViewer.POST_ID));

        // The second row is the follow; tapping it opens Bob's profile.
        tap(list.getChildAt(1));
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserProfile.class.getName(), next.getComponent().getClassName());
        assertEquals(bob.getUser(), next.getStringExtra(UserProfile.USER_ID));
    }

    @Test
    public void cachedRowsStayWholeUntilTheFreshListIsShown() throws Exception {
        Tokens ann = newAccount(), bob = newAccount();
        setName(bob, "Bob");
        new MatchApi().createMatch(bob.getSeries(), ann.getUser());
        Context app = RuntimeEnvironment.getApplication();
        // The cached list holds only the follow notification; the like added below makes the back
        // end hold two.
        Cache.saveQueryObject(Cache.buildStringQuery("listNotifications", ann.getSeries()),
                new NotificationsApi().listNotifications(ann.getSeries(), "100", "0"), app);
        new LikesApi().creatLike(bob.getSeries(), uploadPost(ann), 1);
        signIn(ann);

        CountDownLatch gate = new CountDownLatch(1);
        AsyncTask.execute(() -> { // holds the screen's fetch back until the cached rows are shown
            try { gate.await(); } catch (InterruptedException e) { throw new RuntimeException(e); }
        });
        // The screen's fetch is queued behind the gate, so at setup only the single cached row can
        // be shown.
        NotificationsView screen = Robolectric.buildActivity(NotificationsView.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.notificationsview_recycler);
        assertEquals(1, list.getAdapter().getItemCount());

        // Releases the gate so the screen's fetch can run.
        gate.countDown();
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.execute(done::countDown); // runs after the screen's fetch, with the main looper left alone
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The fetch has finished off the UI thread, but the main looper has not run, so the shown
        // list still has its single cached row.
        assertEquals(1, list.getAdapter().getItemCount()); // the rows shown stay whole until the UI thread swaps
        // The count reaches 2 once the UI thread has applied the fresh list.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void unreadableCacheStillLoadsFromTheServer() throws Exception {
        Tokens ann = newAccount(), bob = newAccount();
        setName(bob, "Bob");
        new MatchApi().createMatch(bob.getSeries(), ann.getUser());
        signIn(ann);
        // A String is stored where a list is expected, so reading the cache fails.
        Cache.saveQueryObject(Cache.buildStringQuery("listNotifications", ann.getSeries()), "not a list",
                RuntimeEnvironment.getApplication());

        NotificationsView screen = Robolectric.buildActivity(NotificationsView.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.notificationsview_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The loading dialog must be closed once the server's list is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
