/*
 * Gender selection step: two images act as a toggle, with the chosen one shown in color and the
 * other in grayscale, and the choice is stored in gender as "female" or "male". The continue
 * button turns green once a choice exists, then sends it through SignupApi.editGender with the
 * token stored under Utilities.TOKEN. A response that says to continue opens Birth_Signup.
 */
package signup;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.Friendlo.experiment.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.swagger.client.api.SignupApi;
import io.swagger.client.model.SignUpResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mehdi.sakout.fancybuttons.FancyButton;

import utils.Utilities;

public class Second_Signup extends AppCompatActivity {


    ImageView maleImage, femaleImage;
    /**
     * Accepts 2 to 20 characters drawn from letters, digits, '.', '_' and '-'; the anchors make
     * find() succeed only on the whole string, so "ab" passes while "a" and "a b" fail.
     */
    public static final Pattern VALID_USERNAME_REGEX =
            Pattern.compile("^[A-Z0-9a-z._-]{2,20}$", Pattern.CASE_INSENSITIVE);

    FancyButton continueButton;

    /**
     * Null until an image is tapped; nextStep returns early while it is null.
     */
    String gender;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_singup);

        continueButton = (FancyButton) findViewById(R.id.second_singup_continue);
        femaleImage = (ImageView) findViewById(R.id.second_singup_female);
        maleImage = (ImageView) findViewById(R.id.second_singup_male);


        // Both images and the button start gray, signalling that no gender has been chosen yet.
        continueButton.setBackgroundColor(getResources().getColor(R.color.midGray));
        grayoutImage(femaleImage, true);
        grayoutImage(maleImage, true);


        femaleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                grayoutImage(femaleImage, false);
                grayoutImage(maleImage, true);
                gender = "female";
                continueButton.setBackgroundColor(getResources().getColor(R.color.mainGreen));
            }
        });

        maleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                grayoutImage(maleImage, false);
                grayoutImage(femaleImage, true);
                gender = "male";
                continueButton.setBackgroundColor(getResources().getColor(R.color.mainGreen));
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextStep();
            }
        });


    }

    private void nextStep(){
        if(this.gender == null)return;
        // Captured because this inside the response listener is the listener, not the activity.
        final Second_Signup activity = this;
        String token = Utilities.loadString(Utilities.TOKEN, this);
        SignupApi signupApi = new SignupApi();
        signupApi.editGender(token, this.gender, new Response.Listener<SignUpResponse>() {
            @Override
            public void onResponse(SignUpResponse response) {
                if(response.getShouldContinue()){
                    activity.moveToThird();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utilities.showSimpleAlertMessage(activity, error.getMessage(), "Error");
            }
        });
    }

    private void moveToThird(){
        Intent intent = new Intent(this, Birth_Signup.class);
        startActivity(intent);
    }

    /**
     * Saturation 0 turns the image grayscale; saturation 1 gives the identity matrix, which
     * restores the original colors while keeping a filter set.
     */
    private void grayoutImage(ImageView image, boolean grayOut){
        if(grayOut){
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);

            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            image.setColorFilter(filter);
        }else{
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(1);

            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            image.setColorFilter(filter);
        }
    }


    /**
     * Returns true only when the whole argument matches VALID_USERNAME_REGEX, as in the examples
     * given there.
     */
    public static boolean validate(String referralCode){
        Matcher matcher = VALID_USERNAME_REGEX .matcher(referralCode);
        boolean found = matcher.find();
        return found;
    }

    /**
     * Not calling super makes Back do nothing.
     */
    @Override
    public void onBackPressed() {
        return;
    }
}
