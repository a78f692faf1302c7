/*
 * Drives the signup screens in order, from EditProfile through gender, birth date, picture, about
 * text and social names to the location step and MainTabBar. It then reads the profile back from
 * the back end and checks each saved value. Each step fills its fields and clicks continue. open
 * checks that the next started Intent names the expected screen, then builds that screen from it.
 * A second test checks that saving the birth date closes its loading dialog both when the request
 * fails and when it succeeds.
 */
package signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;

import com.Friendlo.experiment.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import account.EditProfile;
import io.swagger.client.ApiInvoker;
import io.swagger.client.api.ProfilesApi;
import io.swagger.client.model.Profiles;
import io.swagger.client.model.Tokens;
import support.AppTestBase;
import tabbar.MainTabBar;

public class SignupChainTest extends AppTestBase {

    @Test
    public void signupChainFromEditProfileToMainTabBar() throws Exception {
        Tokens account = newAccount();
        signIn(account);

        // DISABLE_BACK set to true, the same extra SignupController puts on the Intent that leads
        // here.
        Intent intent = new Intent().putExtra(EditProfile.DISABLE_BACK, true);
        EditProfile edit = Robolectric.buildActivity(EditProfile.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.editprofile_profilename)).setText("Ann");
        edit.findViewById(R.id.editprofile_save).performClick();
        Second_Signup gender = open(Second_Signup.class, nextStarted(edit));

        gender.findViewById(R.id.second_singup_male).performClick();
        gender.findViewById(R.id.second_singup_continue).performClick();
        Birth_Signup birth = open(Birth_Signup.class, nextStarted(gender));

        DatePicker picker = birth.findViewById(R.id.changebirth_datepicker);
        // The year comes from the current clock. January 1 of the year 17 years back makes the
        // person 17, so the save is refused with an alert.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        picker.updateDate(year - 17, 0, 1);
        birth.findViewById(R.id.changebirth_savebutton).performClick();
        assertTrue(alertText().contains("You must be 18 or older to sign up"));
        // DatePicker months count from 0, so 4 is May; thirty years back passes the age check and
        // starts Third_Signup.
        picker.updateDate(year - 30, 4, 6);
        birth.findViewById(R.id.changebirth_savebutton).performClick();
        Third_Signup picture = open(Third_Signup.class, nextStarted(birth));

        picture.findViewById(R.id.third_signup_pick).performClick();
        // The for-result record is kept so that the result can be delivered to that request below.
        Intent pick = shadowOf(picture).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, shadowOf(picture).getNextStartedActivity().getAction());
        // RESULT_OK with a file Uri to a small JPEG, as a picker would answer, after which the
        // screen goes on to AboutYou_Signup.
        shadowOf(picture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pictureUri()));
        AboutYou_Signup about = open(AboutYou_Signup.class, nextStarted(picture));

        ((EditText) about.findViewById(R.id.aboutyou_info)).setText("Likes hiking");
        about.findViewById(R.id.aboutyou_continue).performClick();
        Fourth_Signup social = open(Fourth_Signup.class, nextStarted(about));

        ((EditText) social.findViewById(R.id.fouth_signup_instagram)).setText("ann_insta");
        ((EditText) social.findViewById(R.id.fouth_signup_snapchat)).setText("ann_snap");
        ((EditText) social.findViewById(R.id.fouth_signup_twitter)).setText("ann_tw");
        ((EditText) social.findViewById(R.id.fouth_signup_facebook)).setText("ann_fb");
        social.findViewById(R.id.fourth_signup_continue).performClick();
        // The Intent is taken before the permission is granted, but the location screen is built
        // only after the grant.
        Intent gps = nextStarted(social);

        // With fine location already granted, the location step must start MainTabBar straight
        // away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        EnagleGPS_Signup enable = open(EnagleGPS_Signup.class, gps);
        assertEquals(MainTabBar.class.getName(), nextStarted(enable).getComponent().getClassName());

        // Read back directly from the back end, so each check covers what the chain actually
        // saved.
        Profiles profile = new ProfilesApi().getProfile(account.getSeries());
        assertEquals("Ann", profile.getProfileName());
        assertEquals("male", profile.getGender());
        Calendar born = Calendar.getInstance();
        born.setTime(profile.getDateOfBirth());
        assertEquals(year - 30, born.get(Calendar.YEAR));
        // Month 4 and day 6 match the second updateDate call above.
        assertEquals(4, born.get(Calendar.MONTH));
        assertEquals(6, born.get(Calendar.DATE));
        // The picture is checked only for having a stored URL.
        assertNotNull(profile.getProfileMedImageShortURL());
        assertEquals("Likes hiking", profile.getComment());
        assertEquals("ann_insta", profile.getInstagram());
        assertEquals("ann_snap", profile.getSnapchat());
        assertEquals("ann_tw", profile.getTwitter());
        assertEquals("ann_fb", profile.getFacebookLink());
    }

    @Test
    public void birthSaveClosesItsDialogOnFailureAndOnSuccess() throws Exception {
        signIn(newAccount());
        Birth_Signup birth = Robolectric.buildActivity(Birth_Signup.class).setup().get();
        ((DatePicker) birth.findViewById(R.id.changebirth_datepicker)).updateDate(Calendar.getInstance().get(Calendar.YEAR) - 30, 4, 6);
        // Kept so the real back end can be restored partway through the test.
        String backend = ApiInvoker.basePath;
        ApiInvoker.basePath = "http://localhost:1";
        birth.findViewById(R.id.changebirth_savebutton).performClick();
        // With nothing answering on port 1 the request fails, and the dialog must close; otherwise
        // waitFor fails after ten seconds.
        waitFor(() -> !loadingShown());

        ApiInvoker.basePath = backend;
        birth.findViewById(R.id.changebirth_savebutton).performClick();
        // After a successful save, Third_Signup starts and no loading dialog is left showing.
        assertEquals(Third_Signup.class.getName(), nextStarted(birth).getComponent().getClassName());
        assertFalse(loadingShown());
    }

}
