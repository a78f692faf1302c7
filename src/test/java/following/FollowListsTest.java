/*
 * Tests the follower, following and viewer lists under Robolectric against the live backend, using
 * MatchApi to set who follows whom and then reading the row titles of the screens that show them.
 * By the assertions, createMatch with one user's token series and another user's id makes the
 * first follow the second. The lists are reached through the profile header counters, the main tab
 * bar's third tab and the standalone list screens started with a USER_ID extra. Further tests
 * cover paging past a first page of 100 rows, loads that fail against a port that refuses
 * connections, the premium block over the viewer list, and a cached following list that must not
 * stand in for another user's followers.
 */
package following;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.Friendlo.experiment.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import io.swagger.client.ApiInvoker;
import io.swagger.client.api.MatchApi;
import io.swagger.client.model.Match;
import io.swagger.client.model.Tokens;
import premium.ViewsBlockFragment;
import support.AppTestBase;
import tabbar.MainTabBar;
import userprofile.UserProfile;
import utils.Cache;

public class FollowListsTest extends AppTestBase {

    /**
     * JUnit builds a new instance per test method, so each test's names are unique on the shared
     * backend.
     */
    private final String tag = UUID.randomUUID().toString().substring(0, 6);

    private Tokens user(String name) throws Exception {
        // Every user shares one position; the follow lists show the name with its first letter
        // upper-cased ("Mia"), the viewer list as given ("vera").
        return newUser(name + tag, "female", 48.8656, 2.3212);
    }

    private static List<String> titles(Activity screen) throws Exception {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.morefollowing_view_list);
        // Waits for a first row so the titles are read after the asynchronous load.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return texts(list, R.id.morefollowerlist_item_title);
    }

    /** Opens the screen the counter's click starts, as the app starts it. */
    private static Activity follow(Activity from, View counter, Class<? extends Activity> screen) {
        counter.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails fast when the counter starts a different screen than expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The following and followers tabs of the signed-in user, once both lists are filled. */
    private static RecyclerView[] tabLists(MainTabBar activity) throws Exception {
        ((TabLayout) activity.findViewById(R.id.main_tab_bar_tabs)).getTabAt(2).select();
        // Index 0 takes the following tab's list and 1 the followers tab's; the fragment manager
        // is polled because the fragments and their views appear only after the tab is selected.
        RecyclerView[] lists = new RecyclerView[2];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Fragments that have no view yet are skipped and looked at again on the next
                // poll.
                if (f.getView() == null) continue;
                RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.morefollowing_view_list);
                if (f instanceof FollowingFragment) lists[0] = list;
                if (f instanceof FollowersFragment) lists[1] = list;
            }
            return lists[0] != null && lists[1] != null
                    && lists[0].getAdapter().getItemCount() > 0 && lists[1].getAdapter().getItemCount() > 0;
        });
        return lists;
    }

    /** The dialogs still on screen. */
    private static List<Dialog> showing() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) shown.add(dialog);
        }
        return shown;
    }


    /** A finger dragging the list up in small steps until its last row is in view. */
    private static void scrollToEnd(RecyclerView list) {
        // Stops after 1000 steps of 20 pixels even if the list never reports its end.
        for (int i = 0; i < 1000 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 20);
        }
    }

    @Test
    public void profileCountersOpenFollowerAndFollowingLists() throws Exception {
        Tokens me = user("mia"), olga = user("olga"), paul = user("paul");
        new MatchApi().createMatch(me.getSeries(), olga.getUser());
        // Mia follows Olga and Olga follows Paul, so Olga's followers are Mia and her following is
        // Paul.
        new MatchApi().createMatch(olga.getSeries(), paul.getUser());
        signIn(me);
        UserProfile profile = Robolectric.buildActivity(UserProfile.class,
                new Intent().putExtra(UserProfile.USER_ID, olga.getUser())).setup().get();
        RecyclerView list = (RecyclerView) profile.findViewById(R.id.user_profile_recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The first row of the profile list is the header holding the counters.
        View header = rows(list).get(0);

        Activity followers = follow(profile, header.findViewById(R.id.userprofileviewFollowers), MoreFollowersController.class);
        assertEquals(Collections.singletonList("Mia" + tag), titles(followers));
        // a row opens that user's profile, here the signed-in user's own
        View row = rows((RecyclerView) followers.findViewById(R.id.morefollowing_view_list)).get(0);
        row.findViewById(R.id.morefollowerlist_item_background)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        UserProfile own = Robolectric.buildActivity(UserProfile.class, shadowOf(followers).getNextStartedActivity()).setup().get();
        RecyclerView ownList = (RecyclerView) own.findViewById(R.id.user_profile_recycler);
        waitFor(() -> ownList.getAdapter().getItemCount() > 0);
        assertEquals("Mia" + tag, ((TextView) rows(ownList).get(0).findViewById(R.id.userprofileviewProfileName)).getText().toString());
        Activity following = follow(profile, header.findViewById(R.id.userprofileviewFollowing), MoreFollowingController.class);
        assertEquals(Collections.singletonList("Paul" + tag), titles(following));
    }

    @Test
    public void followingAndFollowersTabsListTheSignedInUsersPeople() throws Exception {
        Tokens me = user("mia"), olga = user("olga"), quinn = user("quinn");
        new MatchApi().createMatch(me.getSeries(), olga.getUser());
        // Mia follows Olga and Quinn follows Mia, so each tab lists one name.
        new MatchApi().createMatch(quinn.getSeries(), me.getUser());
        signIn(me);
        RecyclerView[] lists = tabLists(Robolectric.buildActivity(MainTabBar.class).setup().get());
        assertEquals(Collections.singletonList("Olga" + tag), texts(lists[0], R.id.morefollowerlist_item_title));
        assertEquals(Collections.singletonList("Quinn" + tag), texts(lists[1], R.id.morefollowerlist_item_title));
    }

    /** The list is loaded, but the block lies over it: an unpaid user sees "Get premium" and a tap on a name opens nothing. */
    @Test
    public void viewersAreListedBehindThePremiumBlock() throws Exception {
        Tokens me = user("mia"), vera = user("vera");
        // Vera opening Mia's profile is what puts her among Mia's viewers.
        signIn(vera);
        UserProfile profile = Robolectric.buildActivity(UserProfile.class,
                new Intent().putExtra(UserProfile.USER_ID, me.getUser())).setup().get();
        RecyclerView list = (RecyclerView) profile.findViewById(R.id.user_profile_recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        signIn(me);
        ViewsController views = Robolectric.buildActivity(ViewsController.class).setup().get();
        assertEquals(Collections.singletonList("vera" + tag), titles(views));
        // The block sits in the framework fragment manager, not the support one.
        assertTrue(views.getFragmentManager().findFragmentById(R.id.morefollowing_view_blockfragment)
                instanceof ViewsBlockFragment);
        assertTrue(texts(views).contains("Get premium"));

        // A real tap at a point inside the first row, dispatched through the window's decor view,
        // so whatever lies on top of the row receives it.
        View row = ((RecyclerView) views.findViewById(R.id.morefollowing_view_list)).getChildAt(0);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            views.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 10, at[1] + 10, 0));
        }
        assertNull(shadowOf(views).getNextStartedActivity());
    }

    /** With more than a hundred people, scrolling to the end of each list loads the rest, once. */
    @Test
    public void scrollingToTheEndLoadsTheNextPageOnce() throws Exception {
        Tokens me = user("mia");
        // 101 accounts follow Mia and are followed by her, one more than a first page of 100 rows.
        for (int i = 0; i < 101; i++) {
            Tokens other = newAccount();
            new MatchApi().createMatch(me.getSeries(), other.getUser());
            new MatchApi().createMatch(other.getSeries(), me.getUser());
        }
        signIn(me);
        List<RecyclerView> lists = new ArrayList<>(Arrays.asList(tabLists(Robolectric.buildActivity(MainTabBar.class).setup().get())));
        for (Class<? extends Activity> screen : Arrays.asList(MoreFollowersController.class, MoreFollowingController.class)) {
            // The standalone screens take the user id under the literal key "USER_ID".
            Activity opened = Robolectric.buildActivity(screen, new Intent().putExtra("USER_ID", me.getUser())).setup().get();
            RecyclerView list = (RecyclerView) opened.findViewById(R.id.morefollowing_view_list);
            waitFor(() -> list.getAdapter().getItemCount() > 0);
            lists.add(list);
        }
        for (RecyclerView list : lists) {
            assertEquals(100, list.getAdapter().getItemCount());
            scrollToEnd(list);
            // Also waits for the loading dialog to close, so the count of 101 shows the next page
            // was added once.
            waitFor(() -> list.getAdapter().getItemCount() > 100 && !loadingShown());
            assertEquals(101, list.getAdapter().getItemCount());
        }
    }

    /** A load that fails closes its loading dialog: a first page with an alert, a next page quietly. */
    @Test
    public void failedLoadsCloseTheLoadingDialog() throws Exception {
        Tokens me = user("mia"), olga = user("olga");
        new MatchApi().createMatch(me.getSeries(), olga.getUser());
        // Together with Olga, Mia has one following and 100 followers, so her followers list fills
        // a page and scrolling requests another.
        for (int i = 0; i < 100; i++) {
            new MatchApi().createMatch(newAccount().getSeries(), me.getUser());
        }
        signIn(me);
        RecyclerView followers = tabLists(Robolectric.buildActivity(MainTabBar.class).setup().get())[1];
        // A second tab bar, kept to open the follow tab after the backend fails.
        MainTabBar tabs = Robolectric.buildActivity(MainTabBar.class).setup().get();
        waitFor(() -> !loadingShown());

        ApiInvoker.basePath = "http://localhost:1";
        scrollToEnd(followers);
        // The loading dialog is already shown when scrolling returns, before any answer.
        assertTrue(loadingShown());
        waitFor(() -> !loadingShown());
        assertEquals(100, followers.getAdapter().getItemCount());
        // A failed next page keeps its 100 rows and leaves no dialog showing.
        assertTrue(showing().isEmpty());

        ((TabLayout) tabs.findViewById(R.id.main_tab_bar_tabs)).getTabAt(2).select();
        // Both tab lists fail their first load and each leaves one alert, so two dialogs stay
        // showing.
        waitFor(() -> !loadingShown() && showing().size() == 2);
        assertTrue(alertText().startsWith("Loading Error"));
        for (Class<? extends Activity> screen : Arrays.asList(MoreFollowersController.class, MoreFollowingController.class)) {
            // Each standalone screen's failed load adds exactly one alert to those already
            // showing.
            int alerts = showing().size();
            Robolectric.buildActivity(screen, new Intent().putExtra("USER_ID", olga.getUser())).setup();
            waitFor(() -> !loadingShown() && showing().size() == alerts + 1);
            assertTrue(alertText().startsWith("Loading Error"));
        }
    }

    /** The signed-in user's cached following list is never shown as another user's followers. */
    @Test
    public void anotherUsersFollowersNeverShowTheCachedFollowingList() throws Exception {
        Tokens me = user("mia"), olga = user("olga"), paul = user("paul");
        new MatchApi().createMatch(me.getSeries(), paul.getUser());
        signIn(me);
        List<Match> following = call((ok, error) -> new MatchApi().userMatchs(me.getUser(), 0, 100, ok, error));
        // Stores Mia's following list, which holds Paul, under the cache key built from
        // getFollowingtoken and her token series.
        Cache.saveQueryObject(Cache.buildStringQuery("getFollowingtoken" + me.getSeries()), following, RuntimeEnvironment.getApplication());

        // With the backend unreachable, Olga's followers screen can only show rows that come from
        // the cache.
        ApiInvoker.basePath = "http://localhost:1";
        MoreFollowersController followers = Robolectric.buildActivity(MoreFollowersController.class,
                new Intent().putExtra("USER_ID", olga.getUser())).setup().get();
        waitFor(() -> alertText().contains("Loading Error"));
        // Zero rows: Paul from the cached following list is not shown as Olga's follower.
        assertEquals(0, ((RecyclerView) followers.findViewById(R.id.morefollowing_view_list)).getAdapter().getItemCount());
    }
}
