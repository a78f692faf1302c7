/*
 * Robolectric tests of the user profile screen. Each screen test creates accounts with AppTestBase
 * helpers, signs in as a fresh second account, opens UserProfile on the first account and reads
 * the list's header row by view id. One test follows and then unfollows, checking the counter and
 * the button label. Another follows the Instagram icon through Sharecontroller to a web intent.
 * distanceRules calls UserProfileAdapter.distance directly.
 */
package userprofile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Friendlo.experiment.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.UUID;

import io.swagger.client.api.SignupApi;
import io.swagger.client.model.SignUpResponse;
import io.swagger.client.model.Tokens;
import share.Sharecontroller;
import support.AppTestBase;

public class UserProfileTest extends AppTestBase {

    /**
     * A random six-character suffix makes the names created in each run differ. The profile name
     * is expected back with its first letter capitalised, so "olga" + tag shows as "Olga" + tag.
     */
    private final String tag = UUID.randomUUID().toString().substring(0, 6);

    /** The header row of user's profile screen, as the signed-in user sees it. */
    private static View header(RecyclerView list) throws Exception {
        // Rows arrive after the activity starts, so this polls until the adapter has at least one
        // row before taking row 0.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return rows(list).get(0);
    }

    private static RecyclerView open(Tokens user) {
        // UserProfile gets the profile id from the USER_ID extra. setup() takes the activity
        // through create, start and resume before the recycler is looked up.
        Intent intent = new Intent().putExtra(UserProfile.USER_ID, user.getUser());
        return (RecyclerView) Robolectric.buildActivity(UserProfile.class, intent).setup().get()
                .findViewById(R.id.user_profile_recycler);
    }

    private static String text(View header, int id) {
        View view = header.findViewById(id);
        if (view instanceof ViewGroup) view = ((ViewGroup) view).getChildAt(0); // the follow button's label
        return ((TextView) view).getText().toString();
    }

    @Test
    public void followAndUnfollowChangeTheFollowerCounter() throws Exception {
        Tokens olga = newUser("olga" + tag, "female", 51.5101, -0.1340);
        signIn(newAccount());
        RecyclerView list = open(olga);
        View header = header(list);
        assertEquals("Olga" + tag, text(header, R.id.userprofileviewProfileName));
        assertEquals("0", text(header, R.id.userprofileviewFollowers));
        assertEquals("Follow", text(header, R.id.userprofileviewFollowButton));

        header.findViewById(R.id.userprofileviewFollowButton).performClick();
        // header(list) is looked up afresh on each poll and assertion instead of reusing header,
        // so the check reads whatever row 0 the adapter shows now.
        waitFor(() -> text(header(list), R.id.userprofileviewFollowers).equals("1"));
        assertEquals("Unfollow", text(header(list), R.id.userprofileviewFollowButton));

        header(list).findViewById(R.id.userprofileviewFollowButton).performClick();
        waitFor(() -> text(header(list), R.id.userprofileviewFollowers).equals("0"));
        assertEquals("Follow", text(header(list), R.id.userprofileviewFollowButton));
    }

    @Test
    public void socialIconOpensTheAccountPage() throws Exception {
        Tokens olga = newAccount();
        AppTestBase.<SignUpResponse>call((ok, err) ->
                new SignupApi().changeSocialAccounts(olga.getSeries(), "olga_ig", null, null, null, ok, err));
        signIn(newAccount());
        RecyclerView list = open(olga);
        // The icon is fired by a bare touch-up event at (0, 0), not by performClick. The list's
        // context is the UserProfile activity, and its shadow records the intent that activity
        // starts.
        header(list).findViewById(R.id.userprofileviewInstagram)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        Intent share = shadowOf((UserProfile) list.getContext()).getNextStartedActivity();
        Sharecontroller screen = Robolectric.buildActivity(Sharecontroller.class, share).setup().get();
        assertEquals("Instagram", text(screen.getWindow().getDecorView(), R.id.share_controller_social));
        assertEquals("olga_ig", text(screen.getWindow().getDecorView(), R.id.share_controller_account));
        screen.findViewById(R.id.share_controller_open).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The view intent's address is the Instagram site with the stored handle appended.
        assertEquals("https://www.instagram.com/olga_ig", view.getDataString());
    }

    /** Surface distance and height difference (both in metres) combine, shown in whole kilometres. */
    @Test
    public void distanceRules() {
        assertEquals("0 Km Away", UserProfileAdapter.distance(10, 10, 20, 20, 0, 0));
        // one degree of latitude: lat1, lat2 come first, then lon1, lon2
        assertEquals("111 Km Away", UserProfileAdapter.distance(10, 11, 20, 20, 0, 0));
        // The last two arguments differ by 4000 m, so height alone gives 4 km.
        assertEquals("4 Km Away", UserProfileAdapter.distance(10, 10, 20, 20, 0, 4000));
        // 3 km over the ground (3/6371 radians of latitude) and 4 km of height combine like the
        // sides of a right triangle: sqrt(9 + 16) = 5.
        assertEquals("5 Km Away", UserProfileAdapter.distance(0, Math.toDegrees(3.0 / 6371), 0, 0, 4000, 0));
        // 4.6 km shows as 5, so the figure is rounded, not truncated.
        assertEquals("5 Km Away", UserProfileAdapter.distance(0, Math.toDegrees(4.6 / 6371), 0, 0, 0, 0));
    }
}
