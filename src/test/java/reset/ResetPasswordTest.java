/*
 * Tests the password-reset screen. With an empty field, the reset button shows its alert at once.
 * With a known account's email, it shows a success alert after the back end replies and clears the
 * field.
 */
package reset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.Friendlo.experiment.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTestBase;

public class ResetPasswordTest extends AppTestBase {

    @Test
    public void knownEmailGetsSuccessAndEmptyFieldItsAlert() throws Exception {
        String email = newAccount().getUserEmail();
        ResetPassword screen = Robolectric.buildActivity(ResetPassword.class).setup().get();
        EditText field = screen.findViewById(R.id.forgot_password_email);

        screen.findViewById(R.id.forgot_password_resetButton).performClick();
        // Checked without waiting, so the empty-field alert must appear before any request is
        // made.
        assertTrue(alertText().contains("Please type your email address"));

        field.setText(email);
        screen.findViewById(R.id.forgot_password_resetButton).performClick();
        waitFor(() -> alertText().contains("An email was sent to your account"));
        assertEquals("", field.getText().toString());
    }
}
