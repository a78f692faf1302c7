/*
 * Launcher screen: logs in with email and password. Empty fields get the same alerts as
 * SignupController; otherwise TokensApi.generateNewToken runs on a background thread, the series,
 * user and email are stored under Utilities.TOKEN, USER and EMAIL, and MainTabBar opens. A refused
 * login shows the server's message. Links lead to SignupController and ResetPassword.
 */
package login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.Friendlo.experiment.R;

import io.swagger.client.api.TokensApi;
import io.swagger.client.model.Tokens;

import reset.ResetPassword;

import signup.SignupController;

import tabbar.MainTabBar;

import utils.Utilities;

public class LoginView extends AppCompatActivity {

    private EditText emailText, passwordText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_view);

        emailText = (EditText) findViewById(R.id.login_view_email);
        passwordText = (EditText) findViewById(R.id.login_view_password);

        findViewById(R.id.login_view_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });

        findViewById(R.id.login_view_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginView.this, SignupController.class));
            }
        });

        findViewById(R.id.login_view_forgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginView.this, ResetPassword.class));
            }
        });
    }

    /**
     * Both fields are checked locally before any request goes out. When both are empty, the email
     * check returns first, so the user sees only one alert.
     */
    private void login() {
        final String email = emailText.getText().toString();
        final String password = passwordText.getText().toString();
        if (email.isEmpty()) {
            Utilities.showSimpleAlertMessage(this, "", "Email Field Is Empty");
            return;
        }
        if (password.isEmpty()) {
            Utilities.showSimpleAlertMessage(this, "", "Password Field Is Empty");
            return;
        }

        // The dialog stays up until one of the two UI-thread branches below dismisses it,
        // whichever way the request ends.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();

        // The token call is blocking network I/O, so it runs on AsyncTask's shared executor and
        // not on the main thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure here, a refused login included, skips the saves and navigation
                    // and lands in the catch below.
                    Tokens tokens = new TokensApi().generateNewToken(email, password, null, "Android");
                    // All three values are saved before MainTabBar starts, because its onCreate
                    // reads the token through Utilities.loadToken.
                    Utilities.saveString(tokens.getSeries(), Utilities.TOKEN, LoginView.this);
                    Utilities.saveString(tokens.getUser(), Utilities.USER, LoginView.this);
                    Utilities.saveString(tokens.getUserEmail(), Utilities.EMAIL, LoginView.this);
                    // Views may be touched only on the main thread, hence the hop back before
                    // dismissing the dialog and navigating.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            // LoginView is not finished here, so pressing Back in MainTabBar
                            // returns to this screen.
                            startActivity(new Intent(LoginView.this, MainTabBar.class));
                        }
                    });
                } catch (final Exception e) {
                    // e is final so that the inner Runnable can capture it for the alert.
                    e.printStackTrace();
                    // The server's text ("User doesn't exist", "Password doesn't match") is shown.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            Utilities.showSimpleAlertMessage(LoginView.this, e.getMessage(), "Login Error");
                        }
                    });
                }
            }
        });
    }
}
