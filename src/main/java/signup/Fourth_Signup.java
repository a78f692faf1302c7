/*
 * Collects Snapchat, Instagram, Facebook and Twitter handles and sends them with the saved token
 * through SignupApi.changeSocialAccounts. When the response says to continue, EnagleGPS_Signup
 * opens; errors are only logged and the user stays here.
 */
package signup;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.Friendlo.experiment.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.swagger.client.api.SignupApi;
import io.swagger.client.model.SignUpResponse;

import mehdi.sakout.fancybuttons.FancyButton;

import utils.Utilities;

public class Fourth_Signup extends AppCompatActivity {

    FancyButton continue_button;
    EditText snapchatEditText, instagramEditText, facebookText,twitterEditText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fourth_signup);

        continue_button = (FancyButton) findViewById(R.id.fourth_signup_continue);

        snapchatEditText = (EditText) findViewById(R.id.fouth_signup_snapchat);
        instagramEditText = (EditText) findViewById(R.id.fouth_signup_instagram);
        facebookText = (EditText) findViewById(R.id.fouth_signup_facebook);
        twitterEditText = (EditText) findViewById(R.id.fouth_signup_twitter);


        continue_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveToNextStep();
            }
        });


    }

    /**
     * All four fields are read as typed; an empty field is sent as an empty string, so every
     * handle is optional at this level.
     */
    private void saveToNextStep(){
        String token = Utilities.loadToken(this);

        String snapchat = snapchatEditText.getText().toString();
        String instagram = instagramEditText.getText().toString();
        String facebook = facebookText.getText().toString();
        String twitter = twitterEditText.getText().toString();


        // Needed because this inside the response listener is the listener, not the activity.
        final Fourth_Signup activity = this;

        SignupApi signupApi = new SignupApi();

        // Arguments go in the order instagram, snapchat, twitter, facebook, not the order the
        // fields are read; this order must track the parameter list of changeSocialAccounts if
        // either changes.
        signupApi.changeSocialAccounts(token, instagram,
                snapchat,
                twitter,
                facebook, new Response.Listener<SignUpResponse>() {
            @Override
            public void onResponse(SignUpResponse response) {
                Log.d("changeSocialAccounts", "Response " + response.toString());
                // A false getShouldContinue leaves the user on this screen with only the log line
                // above.
                if(response.getShouldContinue()){
                    Log.d("changeSocialAccounts", " Continue");
                    activity.moveToFinalStep();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("changeSocialAccounts", "Error " + error);
            }
        });
    }

    private void moveToFinalStep(){
        Log.d("changeSocialAccounts", " Fucking do it");
        Intent intent = new Intent(this, EnagleGPS_Signup.class);
        startActivity(intent);
    }

    /**
     * Not calling super makes Back do nothing, so the user cannot return to earlier signup steps.
     */
    @Override
    public void onBackPressed() {
        return;
    }
}
