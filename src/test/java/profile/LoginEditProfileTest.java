/*
 * Tests the profile screen that follows login, under Robolectric against the back end that
 * AppTestBase starts. Two tests sign in a fresh account, build the screen and wait until the save
 * view's background turns mainBlue before touching save. The other test first creates a profile on
 * the back end and waits for its values to appear in the fields. The two private helpers read a
 * field's text and count the progress dialogs shown so far.
 */
package profile;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.Friendlo.experiment.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import io.swagger.client.api.ProfilesApi;
import io.swagger.client.model.MyBean;
import io.swagger.client.model.Tokens;
import support.AppTestBase;
import tabbar.MainTabBar;

public class LoginEditProfileTest extends AppTestBase {

    @Test
    public void loadsProfileThenSaveOpensMainTabBar() throws Exception {
        signIn(newAccount());
        LoginEditProfile screen = Robolectric.buildActivity(LoginEditProfile.class).setup().get();
        View save = screen.findViewById(R.id.edit_login_save);
        int loaded = screen.getResources().getColor(R.color.mainBlue);
        // waitFor idles the main looper and polls for up to ten seconds; the cast throws
        // ClassCastException if the background is ever anything but a ColorDrawable.
        waitFor(() -> ((ColorDrawable) save.getBackground()).getColor() == loaded);

        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP is sent, with no ACTION_DOWN before it, and the assertion needs that
        // alone to start MainTabBar.
        save.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        // nextStarted waits until the screen has started another activity and answers that Intent.
        assertEquals(MainTabBar.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void downloadedValuesFillTheFields() throws Exception {
        Tokens account = newAccount();
        // call blocks until either listener fires and rethrows a VolleyError. The profile is made
        // before signIn, so the screen finds these values when it downloads the profile.
        AppTestBase.<MyBean>call((ok, error) -> new ProfilesApi().createProfile(account.getSeries(), "Ann", "Likes hiking", null, null,
                "ann_tw", "ann_insta", "ann_snap", null, "ann_kik", null, ok, error));
        signIn(account);
        LoginEditProfile screen = Robolectric.buildActivity(LoginEditProfile.class).setup().get();
        // Only the Instagram field is awaited; the other fields are read right after, so they must
        // be filled by the same looper pass.
        waitFor(() -> "ann_insta".equals(text(screen, R.id.edit_login_instagram)));
        assertEquals("ann_tw", text(screen, R.id.edit_login_twitter));
        assertEquals("ann_snap", text(screen, R.id.edit_login_snapchat));
        assertEquals("ann_kik", text(screen, R.id.edit_login_kik));
        assertEquals("Likes hiking", text(screen, R.id.edit_login_comment));
    }

    @Test
    public void onePressWithAMoveSavesOnce() throws Exception {
        signIn(newAccount());
        LoginEditProfile screen = Robolectric.buildActivity(LoginEditProfile.class).setup().get();
        View save = screen.findViewById(R.id.edit_login_save);
        int loaded = screen.getResources().getColor(R.color.mainBlue);
        waitFor(() -> ((ColorDrawable) save.getBackground()).getColor() == loaded);

        // The count taken before the press keeps dialogs shown during loading out of the
        // difference.
        int before = progressDialogs();
        long now = SystemClock.uptimeMillis();
        // One press: DOWN at (0,0), MOVE to (2,2) 10 ms later and UP there 20 ms later, all with
        // the same down time. Exactly one new ProgressDialog must follow, so a save must not run
        // on both MOVE and UP, and must not be skipped either.
        save.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        save.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 2, 2, 0));
        save.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 2, 2, 0));
        assertEquals(1, progressDialogs() - before);
    }

    private static String text(LoginEditProfile screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * getShownDialogs lists every dialog recorded as shown, whether or not it is still showing, so
     * this count never drops within a test.
     */
    private static int progressDialogs() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) count++;
        }
        return count;
    }
}
