/*
 * Lets the user view and edit their social handles and a comment. onCreate binds the five text
 * fields and the save label, greys the label and starts a profile download using the stored token.
 * When the response arrives, the fields are filled, the label turns blue, and only then does it
 * get a touch handler, so no save can start before the profile has loaded. Releasing a touch on
 * the label calls saveEditor, which reads the fields, shows a progress dialog and, from a
 * background thread, posts a return to MainTabBar on the UI thread.
 */
package profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.Friendlo.experiment.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.swagger.client.ApiException;
import io.swagger.client.api.ProfilesApi;
import io.swagger.client.model.Profiles;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import tabbar.MainTabBar;

import utils.Utilities;

public class LoginEditProfile extends AppCompatActivity
{
    private AppCompatEditText edittextInstagram;
    private AppCompatEditText edittextTwitter;
    private AppCompatEditText edittextSnapchat;
    private AppCompatEditText edittextKik;
    private AppCompatEditText edittextComment;
    private TextView editlogin_save;
    /**
     * Holds the last profile received from getProfile; it stays null until the success callback
     * runs.
     */
    private Profiles profileModel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.edit_login);
        this.edittextInstagram = (AppCompatEditText) this.findViewById(R.id.edit_login_instagram);
        this.edittextTwitter = (AppCompatEditText) this.findViewById(R.id.edit_login_twitter);
        this.edittextSnapchat = (AppCompatEditText) this.findViewById(R.id.edit_login_snapchat);
        this.edittextKik = (AppCompatEditText) this.findViewById(R.id.edit_login_kik);
        this.edittextComment = (AppCompatEditText) this.findViewById(R.id.edit_login_comment);
        this.editlogin_save = (TextView) this.findViewById(R.id.edit_login_save);

        // Grey marks the label as inactive; it has no touch listener yet, so touches do nothing
        // until the profile callback attaches one.
        this.editlogin_save.setBackgroundColor(this.getResources().getColor(R.color.neutralGray));
        try {
            this.getUserProfile();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a "loading" dialog and requests the profile through the listener form of getProfile,
     * which returns at once; whichever callback runs, success or error, dismisses the dialog.
     */
    private void getUserProfile() throws IOException, ClassNotFoundException, NoSuchFieldException, IllegalAccessException, JSONException, NoSuchMethodException, java.lang.InstantiationException, InvocationTargetException, ApiException
    {
        Log.d("LoginEditProfile", "Download profile");
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();

        // The stored session token identifies the user to the API; saveEditor reads the same token
        // again.
        final String token= Utilities.loadToken(this);

        ProfilesApi api;
        api = new ProfilesApi();
        api.getProfile(token, new Response.Listener<Profiles>() {
            @Override
            public void onResponse(Profiles response)
            {
                pd.cancel();

                // Each field is filled from the matching getter on the response, which overwrites
                // anything typed before the download finished.
                profileModel =response;
                edittextInstagram.setText(profileModel.getInstagram());
                edittextTwitter.setText(profileModel.getTwitter());
                edittextSnapchat.setText(profileModel.getSnapchat());
                edittextKik.setText(profileModel.getKik());
                edittextComment.setText(profileModel.getComment());

                editlogin_save.setBackgroundColor(getResources().getColor(R.color.mainBlue));
                editlogin_save.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        // Any event other than ACTION_DOWN, including moves and cancels, restores
                        // the color; only the release triggers a save.
                        if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            // The darker shade shows the press while the finger is down.
                            editlogin_save.setBackgroundColor(getResources().getColor(R.color.chatBlueInnerColor));
                        }
                        else
                        {
                            editlogin_save.setBackgroundColor(getResources().getColor(R.color.mainBlue));
                            if (event.getAction() == MotionEvent.ACTION_UP)
                            {
                                try {
                                    // Exceptions from saveEditor are only printed, so on this path
                                    // a failure leaves the user on this screen with no message.
                                    saveEditor();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Consuming every event, including ACTION_DOWN, is what keeps the rest of
                        // the gesture, and so the ACTION_UP that starts the save, coming to this
                        // listener.
                        return true;

                    }
                });

            }
        }, new Response.ErrorListener() {
            // On failure the dialog is closed and the message logged; the label stays grey with no
            // listener, so the form cannot be submitted.
            @Override
            public void onErrorResponse(VolleyError error)
            {
                pd.cancel();
                Log.d("Error", String.valueOf(error.getLocalizedMessage()));
            }
        });

    }

    /**
     * Reads the current text of all five fields and the token, then hands the remaining work to
     * AsyncTask's shared executor so the touch handler returns at once.
     */
    private void saveEditor() throws IOException, InterruptedException, ExecutionException, TimeoutException, ApiException
    {
        String comment = this.edittextComment.getText().toString();
        String twitter = this.edittextTwitter.getText().toString();
        String instagram = this.edittextInstagram.getText().toString();
        String kik = this.edittextKik.getText().toString();
        String snapchat = this.edittextSnapchat.getText().toString();
        ProfilesApi api;
        api = new ProfilesApi();
        String token = Utilities.loadToken(this);

        api = new ProfilesApi();

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();

        // The background runnable cancels the dialog and then uses runOnUiThread to start the next
        // activity on the main thread.
        AsyncTask.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    pd.cancel();
                    runOnUiThread(new Runnable() {
                        public void run() {
                        Intent intent = new Intent(getApplicationContext(), MainTabBar.class);
                            // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                            // MainTabBar in the task, this screen included, rather than stacking a
                            // new copy on top.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Reached only if cancelling the dialog or posting the runnable throws; the
                    // error text is shown in an alert titled "Error" and the dialog is cancelled
                    // again.
                    utils.Utilities.showSimpleAlertMessage(LoginEditProfile.this,e.getMessage(),"Error");

                    pd.cancel();
                }

                Log.d("Answer","NO INFO");
            }

        });


    }
}
