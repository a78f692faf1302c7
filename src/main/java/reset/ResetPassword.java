/*
 * Screen that asks for an email address and requests a password-reset email for it. The button's
 * click handler calls sendResetPassword, which checks the field on the main thread, shows a
 * progress dialog, then makes the request on a background thread and posts back to the UI thread
 * to report the outcome. The dialog is cancelled on both the success and the failure path before
 * any alert is shown.
 */
package reset;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.Friendlo.experiment.R;

import io.swagger.client.ApiException;
import io.swagger.client.api.PasswordResetApi;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import mehdi.sakout.fancybuttons.FancyButton;

import utils.Utilities;

public class ResetPassword extends AppCompatActivity {

    FancyButton forgotPasswordButton;
    EditText emailTextField;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);


        emailTextField = (EditText) findViewById(R.id.forgot_password_email);

        forgotPasswordButton = (FancyButton) findViewById(R.id.forgot_password_resetButton);
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from sendResetPassword's checked signature is only printed, so the
                // user sees no message for it.
                try {
                    sendResetPassword();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void sendResetPassword() throws IOException, InterruptedException, ExecutionException, TimeoutException, ApiException {

        Log.d("Reset Password", "Begin");

        final String email = emailTextField.getText().toString();

        // An empty field stops here with an alert, and no dialog is shown and no request is made;
        // whitespace-only input is not empty and passes through.
        if (email.isEmpty()) {
            Utilities.showSimpleAlertMessage(this, "Please type your email address", "");
            return;
        }

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();

        // The request runs off the main thread because the platform rejects network calls made on
        // it; the email and the dialog are captured as final locals so the runnable can use them.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {




                try {
                    PasswordResetApi passwordResetApi = new PasswordResetApi();
                    passwordResetApi.requestNewResetToken(email);
                    pd.cancel();

                    // Alerts and the text field must be touched on the UI thread, so the result is
                    // posted back; the field is cleared only after a successful request.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utilities.showSimpleAlertMessage(ResetPassword.this, "An email was sent to your account", "Sucess");
                            emailTextField.setText("");
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    pd.cancel();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utilities.showSimpleAlertMessage(ResetPassword.this, "An error ocurred sending the reset email", "Failure");
                        }
                    });

                }

                Log.d("Answer", "NO INFO");
            }
        });


    }

}
