/*
 * Tests SignupController. An empty email is refused with an alert. A fresh email and password lead
 * to EditProfile with back disabled and save the email locally. For an account that exists without
 * a token, a wrong password brings a refusal and the right one leads on to EditProfile.
 */
package signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.Friendlo.experiment.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import account.EditProfile;
import io.swagger.client.api.UsersApi;
import support.AppTestBase;
import utils.Utilities;

public class SignupJobsTest extends AppTestBase {

    @Test
    public void createAccountLandsOnEditProfileAndEmptyEmailIsRefused() throws Exception {
        SignupController screen = Robolectric.buildActivity(SignupController.class).setup().get();
        screen.findViewById(R.id.createAccount_signupbutton).performClick();
        // The refusal appears without waiting, before any request is made.
        assertTrue(alertText().contains("Email Field Is Empty"));

        String email = newEmail();
        ((EditText) screen.findViewById(R.id.createAccountEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.createAccountPassword)).setText(PASSWORD);
        screen.findViewById(R.id.createAccount_signupbutton).performClick();
        Intent next = nextStarted(screen);
        assertEquals(EditProfile.class.getName(), next.getComponent().getClassName());
        // Without the extra, getBooleanExtra falls back to false and the check fails.
        assertTrue(next.getBooleanExtra(EditProfile.DISABLE_BACK, false));
        // Stored under Utilities.EMAIL, the key that signIn also writes.
        assertEquals(email, Utilities.loadString(Utilities.EMAIL, screen));
    }

    @Test
    public void signupOfAnAccountWithoutTokenLogsInOrShowsTheRefusal() throws Exception {
        String email = newEmail();
        // Made through UsersApi only, with no generateNewToken call, unlike newAccount.
        new UsersApi().createUser(email, PASSWORD); // created, but its token never came
        SignupController screen = Robolectric.buildActivity(SignupController.class).setup().get();
        ((EditText) screen.findViewById(R.id.createAccountEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.createAccountPassword)).setText(PASSWORD + "x");
        screen.findViewById(R.id.createAccount_signupbutton).performClick();
        // The refusal comes from the back end, so it is awaited rather than checked at once.
        waitFor(() -> alertText().contains("Password doesn't match"));

        ((EditText) screen.findViewById(R.id.createAccountPassword)).setText(PASSWORD);
        screen.findViewById(R.id.createAccount_signupbutton).performClick();
        // With the right password, the screen goes on to EditProfile and saves the email, as a new
        // signup does.
        assertEquals(EditProfile.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertEquals(email, Utilities.loadString(Utilities.EMAIL, screen));
    }
}
