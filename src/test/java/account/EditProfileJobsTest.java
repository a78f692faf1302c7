/*
 * Drives the profile editing screens under Robolectric against the live backend, then checks the
 * stored profile through the generated API clients, so each assertion covers what reached the
 * server and not only what the views show. The main test saves the editor's text fields, reads
 * them back in a fresh editor, and changes gender, birth date and picture through the screens the
 * editor starts. The other tests point the API base path at a port that refuses connections and
 * check that failed loads and saves close their loading dialog, show an "Error" alert and leave
 * the screen open. The last test opens the editor and gender screen for a profile whose gender was
 * cleared.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.Friendlo.experiment.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;

import io.swagger.client.ApiInvoker;
import io.swagger.client.api.ProfileEditorApi;
import io.swagger.client.api.ProfilesApi;
import io.swagger.client.api.SignupApi;
import io.swagger.client.model.MyBean;
import io.swagger.client.model.Profiles;
import io.swagger.client.model.Tokens;
import support.AppTestBase;

public class EditProfileJobsTest extends AppTestBase {

    @Test
    public void editProfileSavesReloadsChangesGenderAndBirthAndUploadsPicture() throws Exception {
        Tokens account = newAccount();
        signIn(account);
        // A one-element array lets the callback lambda set the flag, since locals captured by a
        // lambda must be effectively final.
        boolean[] born = new boolean[1];
        // Seeds a known birth date so the editor's birth label has an expected value and the date
        // picker later has a year to wait for.
        new SignupApi().changeBirthDate(account.getSeries(), "06-05-1990", r -> born[0] = true, null);
        waitFor(() -> born[0]);

        EditProfile first = Robolectric.buildActivity(EditProfile.class).setup().get();
        type(first, R.id.editprofile_profilename, "Ann");
        type(first, R.id.editprofile_about, "Likes hiking");
        type(first, R.id.editprofile_twitter, "ann_tw");
        type(first, R.id.editprofile_instagram, "ann_insta");
        type(first, R.id.editprofile_facebook, "ann_fb");
        type(first, R.id.editprofile_snapchat, "ann_snap");
        first.findViewById(R.id.editprofile_save).performClick();
        // Per the failure tests, the editor stays open when a save fails, so waiting for it to
        // finish also waits for a successful save.
        waitFor(first::isFinishing);

        // A second editor, so the fields checked below come from the server and not from the views
        // typed into the first one.
        EditProfile edit = Robolectric.buildActivity(EditProfile.class).setup().get();
        // The fields fill asynchronously; once the name has arrived, the remaining fields are
        // asserted directly.
        waitFor(() -> "Ann".equals(text(edit, R.id.editprofile_profilename)));
        assertEquals("Likes hiking", text(edit, R.id.editprofile_about));
        assertEquals("ann_tw", text(edit, R.id.editprofile_twitter));
        assertEquals("ann_insta", text(edit, R.id.editprofile_instagram));
        assertEquals("ann_fb", text(edit, R.id.editprofile_facebook));
        assertEquals("ann_snap", text(edit, R.id.editprofile_snapchat));
        // Builds the expected label by parsing the stored dd-MM-yyyy string and reformatting it as
        // "dd MMM yyyy", with the month name in the JVM default locale.
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new SimpleDateFormat("dd-MM-yyyy").parse("06-05-1990")),
                text(edit, R.id.editprofile_birthtextview));

        edit.findViewById(R.id.editprofile_genderchange).performClick();
        // Robolectric only records the intent a click starts, so the gender screen is built from
        // that intent.
        GenderChange gender = open(GenderChange.class, nextStarted(edit));
        long now = SystemClock.uptimeMillis();
        // The selector is driven by a dispatched ACTION_UP event rather than performClick.
        gender.findViewById(R.id.gender_change_femaleSelector)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        gender.findViewById(R.id.gender_change_savebutton).performClick();
        waitFor(gender::isFinishing);

        edit.findViewById(R.id.editprofile_birthtextview).performClick();
        ChangeBirth birth = open(ChangeBirth.class, nextStarted(edit));
        DatePicker picker = birth.findViewById(R.id.changebirth_datepicker);
        // The picker fills from the stored birth date; waiting for its year keeps that load from
        // overwriting the date set next.
        waitFor(() -> picker.getYear() == 1990);
        // DatePicker months are zero-based, so month 2 is stored as "03" in the dd-MM-yyyy check
        // at the end.
        picker.updateDate(1991, 2, 3);
        birth.findViewById(R.id.changebirth_savebutton).performClick();
        waitFor(birth::isFinishing);

        // A new account has no picture, so the later non-null URL can only come from this upload.
        assertNull(new ProfilesApi().getProfile(account.getSeries()).getProfileMedImageShortURL());
        edit.findViewById(R.id.editprofile_changeimage).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Feeds back the result a picker would return, carrying the test picture's URI.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pictureUri()));
        waitFor(() -> new ProfilesApi().getProfile(account.getSeries()).getProfileMedImageShortURL() != null);

        Profiles profile = new ProfilesApi().getProfile(account.getSeries());
        assertEquals("female", profile.getGender());
        assertEquals("03-03-1991", new SimpleDateFormat("dd-MM-yyyy").format(profile.getDateOfBirth()));
    }

    @Test
    public void editorAndBirthScreenWithoutBackendCloseTheirDialogsAndShowTheError() throws Exception {
        signIn(newAccount());
        // Every request from here on fails, since nothing answers on that local port.
        ApiInvoker.basePath = "http://localhost:1";

        EditProfile edit = Robolectric.buildActivity(EditProfile.class).setup().get();
        waitFor(() -> !loadingShown() && alertText().contains("Error"));
        edit.findViewById(R.id.editprofile_genderchange).performClick();
        // The gender button still starts its screen after the profile failed to load.
        assertEquals(GenderChange.class.getName(), nextStarted(edit).getComponent().getClassName());

        // Forgets the dialogs recorded so far, so the next check cannot pass on the alert left by
        // the failed load.
        ShadowDialog.reset();
        type(edit, R.id.editprofile_profilename, "Ann");
        edit.findViewById(R.id.editprofile_save).performClick();
        waitFor(() -> !loadingShown() && alertText().contains("Error"));
        assertFalse(edit.isFinishing());

        ShadowDialog.reset();
        // Built directly, with no starting intent.
        ChangeBirth birth = Robolectric.buildActivity(ChangeBirth.class).setup().get();
        waitFor(() -> alertText().contains("Error"));
        birth.findViewById(R.id.changebirth_savebutton).performClick();
        // With the load failed, tapping save shows no loading dialog and does not close the
        // screen.
        assertFalse(loadingShown() || birth.isFinishing());
    }

    @Test
    public void failedBirthSaveClosesTheDialogAndShowsTheError() throws Exception {
        Tokens account = newAccount();
        signIn(account);
        boolean[] born = new boolean[1];
        new SignupApi().changeBirthDate(account.getSeries(), "06-05-1990", r -> born[0] = true, null);
        waitFor(() -> born[0]);

        ChangeBirth birth = Robolectric.buildActivity(ChangeBirth.class).setup().get();
        DatePicker picker = birth.findViewById(R.id.changebirth_datepicker);
        waitFor(() -> picker.getYear() == 1990);
        // Breaks the backend only after the picker has loaded, so only the save request fails.
        ApiInvoker.basePath = "http://localhost:1";
        birth.findViewById(R.id.changebirth_savebutton).performClick();
        waitFor(() -> !loadingShown() && alertText().contains("Error"));
        assertFalse(birth.isFinishing());
    }

    @Test
    public void profileWithNoGenderOpensInEditorAndGenderScreen() throws Exception {
        Tokens account = newAccount();
        signIn(account);
        setName(account, "Ann");
        // The type witness fixes call's result type to MyBean, which the lambda alone does not.
        AppTestBase.<MyBean>call((ok, error) -> new ProfileEditorApi().changeGender(account.getSeries(), null, ok, error));

        EditProfile edit = Robolectric.buildActivity(EditProfile.class).setup().get();
        waitFor(() -> "Ann".equals(text(edit, R.id.editprofile_profilename)));
        edit.findViewById(R.id.editprofile_genderchange).performClick();
        GenderChange gender = open(GenderChange.class, nextStarted(edit));
        // Holds the touch back until the gender screen has logged under its status tag.
        waitFor(() -> !ShadowLog.getLogsForTag("GENDER STATUS").isEmpty());
        long now = SystemClock.uptimeMillis();
        gender.findViewById(R.id.gender_change_maleSelector)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        gender.findViewById(R.id.gender_change_savebutton).performClick();
        waitFor(gender::isFinishing);
        assertEquals("male", new ProfilesApi().getProfile(account.getSeries()).getGender());
    }


    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /**
     * EditText extends TextView, so this reads both the editable fields and the birth label.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

}
