/*
 * Creates an account from an email and password and then logs the new user in. A click checks that
 * both fields are filled, calls UsersApi.createUser on a background thread, and on the UI thread
 * compares the returned message with known strings. "OK" (or "User Already Exist", for an account
 * an earlier try made) leads on: requestUserToken then
 * calls TokensApi.generateNewToken in the background, stores series, user and email through
 * Utilities, and opens EditProfile. The series stored under Utilities.TOKEN is what the later
 * signup screens load as their token.
 */
package signup;

import account.EditProfile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Friendlo.experiment.R;

import io.swagger.client.api.TokensApi;
import io.swagger.client.api.UsersApi;
import io.swagger.client.model.MyBean;
import io.swagger.client.model.Tokens;

import java.io.IOException;

import utils.Utilities;

public class SignupController extends AppCompatActivity {
    private EditText createAccountEmail, createAccountPassword;
    private TextView createAccountMainTextView;
    private Button createAccountButton;


    /**
     * Messages compared with MyBean.getData(); equals is exact and case-sensitive, so any
     * differing server text shows no alert.
     */
    static String USER_ALREADY_EXIST = "User Already Exist";
    static String OK_RESPONSE = "OK";
    static String PASSWORD_IS_TO_SHOT = "Password is too short";
    static String UNVALID_EMAIL_ADDRESS = "Unvalid email address";
    static String PASSWORD_DOESNT_MATCH = "Password doesn't match";
    static String USER_DOESNT_EXIST = "User doesn't exist";



    /**
     * Called from onCreate after setContentView, since findViewById only finds views of the
     * inflated layout.
     */
    private void findViews() {
        createAccountMainTextView = (TextView)findViewById(R.id.createAccountMainTextView);
        createAccountEmail = (EditText)findViewById(R.id.createAccountEmail);
        createAccountPassword = (EditText)findViewById(R.id.createAccountPassword);
        createAccountButton = (Button) findViewById(R.id.createAccount_signupbutton);

        // The font file must exist under assets/fonts, since createFromAsset fails when it cannot
        // find the file.
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/nexabold.otf");
        createAccountMainTextView.setTypeface(type);

        createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("Signup", "On Click");
                // signupUser declares IOException, so it is caught here and only printed.
                try {
                    signupUser();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns true when input is unusable, after showing an alert, and callers stop on true. The
     * email is checked first, so with both fields empty only the email message appears.
     */
    private boolean valideSignup(){
        String email = createAccountEmail.getText().toString();
        String password = createAccountPassword.getText().toString();
        if(email.isEmpty()){
            Utilities.showSimpleAlertMessage(this, "", "Email Field Is Empty");
            return true;
        }

        if(password.isEmpty()){
            Utilities.showSimpleAlertMessage(this, "", "Password Field Is Empty");
            return true;
        }

        return false;
    }

    /**
     * Signup user
     *
     */
    private void signupUser() throws IOException {
        if(valideSignup())return;

        String email = createAccountEmail.getText().toString();
        String password = createAccountPassword.getText().toString();


        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();

        // AsyncTask.execute runs the blocking createUser call on a background thread, keeping the
        // UI thread free; results are handed back through runOnUiThread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UsersApi api = new UsersApi();
                    final MyBean bean = api.createUser(email, password);
                    pd.dismiss();
                    Log.d("SIGNUP MESSAGE", bean.getData());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each known message is tested separately; a message matching none of
                            // them shows no alert and leaves the user on the form.
                            if(bean.getData().equals(OK_RESPONSE)){
                                //Request Token
                                try {
                                    // Reached on "OK", when the account exists, so the token
                                    // request can reuse the email and password, which it reads
                                    // again from the fields.
                                    requestUserToken();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                            if(bean.getData().equals(PASSWORD_IS_TO_SHOT)){
                                Utilities.showSimpleAlertMessage(SignupController.this, "", "Password is too short");
                            }

                            if(bean.getData().equals(USER_ALREADY_EXIST)){
                                // The account may come from an earlier try whose token request
                                // failed, so the same email and password log in; a refused login
                                // shows the server's message.
                                try {
                                    requestUserToken();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            if(bean.getData().equals(UNVALID_EMAIL_ADDRESS)){
                                Utilities.showSimpleAlertMessage(SignupController.this, "", "Unvalid email address");
                            }
                        }
                    });

                } catch (final Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utilities.showSimpleAlertMessage(SignupController.this, e.getMessage(), "Signup Error");
                        }
                    });
                }
                Log.d("Answer", "NO INFO");
            }
        });
    }

    /**
     * requesting user token
     *
     */
    private void requestUserToken() throws IOException {
        Log.d("Singup", "Requesting New Token");
        String email = createAccountEmail.getText().toString();
        String password = createAccountPassword.getText().toString();
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TokensApi api = new TokensApi();
                    // Sends "Android" as the OS name and null for the third argument of
                    // generateNewToken.
                    String osName = "Android";
                    Tokens tokens = api.generateNewToken(email, password, null, osName);
                    Log.d("Singup", "SUCCESS TOKEN");
                    // The series is stored under Utilities.TOKEN, the key later steps read back,
                    // along with the user and email; this happens on the background thread before
                    // switching to the UI thread.
                    Utilities.saveString(tokens.getSeries(), Utilities.TOKEN, SignupController.this);
                    Utilities.saveString(tokens.getUser(), Utilities.USER, SignupController.this);
                    Utilities.saveString(tokens.getUserEmail(), Utilities.EMAIL, SignupController.this);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            goToEditProfile();
                        }
                    });
                } catch (final Exception e) {
                    // Any failure, including a network error, closes the dialog and shows the
                    // error; signing up again with the same email and password retries the login.
                    e.printStackTrace();
                    Log.d("Singup", "ERROR TOKEN");
                    pd.dismiss();
                    Log.d("Answer", "NO INFO");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utilities.showSimpleAlertMessage(SignupController.this, e.getMessage(), "Signup Error");
                        }
                    });
                }
            }
        });
    }


    private void goToEditProfile() {
        Intent intent = new Intent(getApplicationContext(), EditProfile.class);
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing EditProfile in the task,
        // and EditProfile.DISABLE_BACK is passed as true.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EditProfile.DISABLE_BACK, true);
        startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.createaccount);
        findViews();
    }
}
