/*
 * Collects a free-text "about you" entry and sends it with the saved token through
 * SignupApi.changeComment; when the server response says to continue, the next screen,
 * Fourth_Signup, is opened.
 */
package signup;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.Friendlo.experiment.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.swagger.client.api.SignupApi;
import io.swagger.client.model.SignUpResponse;

import mehdi.sakout.fancybuttons.FancyButton;

import utils.Utilities;

public class AboutYou_Signup extends AppCompatActivity{

    FancyButton continue_button;
    EditText infoText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutyou_signup);

        continue_button = (FancyButton) findViewById(R.id.aboutyou_continue);
        infoText = (EditText) findViewById(R.id.aboutyou_info);

        continue_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveToNextStep();
            }
        });
    }

    /**
     * Runs on every click, so repeated clicks send repeated requests; the text is sent as typed,
     * including an empty string.
     */
    private void saveToNextStep(){
        String token = Utilities.loadToken(this);
        SignupApi signupApi = new SignupApi();
        String iInfo = this.infoText.getText().toString();
        signupApi.changeComment(token, iInfo, new Response.Listener<SignUpResponse>() {
            @Override
            public void onResponse(SignUpResponse response) {
                // A response whose getShouldContinue is false leaves the user on this screen to
                // try again.
                if(response.getShouldContinue()){
                    moveToFinalStep();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void moveToFinalStep(){
        Intent intent = new Intent(this, Fourth_Signup.class);
        startActivity(intent);
    }

    /**
     * Not calling super makes Back do nothing, so this step can only be left through the continue
     * flow.
     */
    @Override
    public void onBackPressed() {
        return;
    }
}
