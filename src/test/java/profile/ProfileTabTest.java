/*
 * Tests the profile tab of MainTabBar: the header's name and counters, the header labels that open
 * other screens, the grid of the user's posts, and the loading dialog on a failed request.
 * profileTab builds MainTabBar, selects the tab at index 3, and polls the fragments until a
 * ProfileFragment's list holds the expected number of rows. It also stores the activity in a
 * field, and opened reads that field, so opened works only after profileTab. Rows come from
 * AppTestBase.rows, which binds every adapter position, including those off screen.
 */
package profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.Friendlo.experiment.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import following.ViewsController;
import io.swagger.client.ApiInvoker;
import image.ImageViewer;
import io.swagger.client.api.MatchApi;
import io.swagger.client.model.Tokens;
import notifications.NotificationsView;
import reset.ResetPassword;
import support.AppTestBase;
import tabbar.MainTabBar;

public class ProfileTabTest extends AppTestBase {

    /**
     * Set by profileTab; opened and the grid test read the started Intents from it.
     */
    private MainTabBar activity;

    private static String text(View header, int id) {
        return ((TextView) header.findViewById(id)).getText().toString();
    }

    /** Opens the profile tab as the signed-in user and waits until the list holds rows. */
    private RecyclerView profileTab(int rows) throws Exception {
        activity = Robolectric.buildActivity(MainTabBar.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.main_tab_bar_tabs)).getTabAt(3).select();

        // A one-element array, so the lambda can hand the found list out.
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            // The fragments are scanned on every poll because the fragment and its view can appear
            // only after later looper passes; if several match, the last one wins.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof ProfileFragment && f.getView() != null) {
                    list[0] = (RecyclerView) f.getView().findViewById(R.id.profileRecyclerView);
                }
            }
            // Assumes the list has an adapter as soon as the fragment's view exists.
            return list[0] != null && list[0].getAdapter().getItemCount() == rows;
        });
        return list[0];
    }

    private String opened(View view) {
        // performClick runs the listener at once, and getNextStartedActivity removes the Intent it
        // answers, so each call sees the screen its own click started. If nothing was started, the
        // null result throws NullPointerException.
        view.performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void profileTabShowsNameAndCounters() throws Exception {
        // A six-character UUID prefix contains no dash and keeps the name unique on the shared
        // back end.
        String tag = UUID.randomUUID().toString().substring(0, 6);
        Tokens me = newUser("mia" + tag, "female", 52.5219, 13.4132);
        Tokens olga = newAccount(), paul = newAccount();
        // createMatch takes the acting account's token and then the target user. Olga matching me,
        // plus me matching Olga and Paul, gives one follower and two followed.
        new MatchApi().createMatch(olga.getSeries(), me.getUser());
        new MatchApi().createMatch(me.getSeries(), olga.getUser());
        new MatchApi().createMatch(me.getSeries(), paul.getUser());
        signIn(me);

        // With no posts, the list holds only the header row.
        View header = rows(profileTab(1)).get(0);
        // The header shows the name with its first letter upper-cased: "mia" plus the tag becomes
        // "Mia" plus the tag.
        assertEquals("Mia" + tag, text(header, R.id.ownerprofileviewName));
        assertEquals("1", text(header, R.id.ownerprofileviewFollowers));
        assertEquals("2", text(header, R.id.ownerprofileview_following_number));
    }

    @Test
    public void headerLabelsOpenViewsNotificationsAndPasswordReset() throws Exception {
        signIn(newAccount());
        View header = rows(profileTab(1)).get(0);
        assertEquals(ViewsController.class.getName(), opened(header.findViewById(R.id.ownerprofileview_views)));
        assertEquals(NotificationsView.class.getName(), opened(header.findViewById(R.id.ownerprofileview_notifications)));
        assertEquals(ResetPassword.class.getName(), opened(header.findViewById(R.id.ownerprofileview_reset)));
    }

    @Test
    public void gridShowsTheUsersPostsAndATapOpensOne() throws Exception {
        Tokens me = newAccount();
        List<String> uploaded = Arrays.asList(uploadPost(me), uploadPost(me));
        signIn(me);

        // Three rows: the header plus one cell for each of the two uploads.
        List<View> rows = rows(profileTab(3));
        HashSet<String> shown = new HashSet<>();
        // Cells 1 and 2 are the posts. tap sends DOWN and UP because the cells respond to touches,
        // and comparing sets ignores the grid's order.
        for (View post : rows.subList(1, 3)) {
            tap(post);
            shown.add(shadowOf(activity).getNextStartedActivity().getStringExtra(ImageViewer.POST_ID));
        }
        assertEquals(new HashSet<>(uploaded), shown);
    }

    @Test
    public void failedProfileRequestClosesTheLoadingDialog() throws Exception {
        signIn(newAccount());
        // Nothing normally listens on localhost port 1, so the request fails quickly;
        // pointAppAtBackend restores the base path before the next test.
        ApiInvoker.basePath = "http://localhost:1";
        // A bare FragmentActivity hosts the fragment alone, without MainTabBar.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its loading dialog is already recorded
        // by the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProfileFragment()).commitNow();
        assertFalse(ShadowDialog.getShownDialogs().isEmpty());
        // No ProgressDialog may still be showing after the failure; otherwise waitFor fails after
        // ten seconds.
        waitFor(() -> !loadingShown());
    }
}
