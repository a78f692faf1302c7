/*
 * Lets the user choose male or female and save the choice. onCreate fetches the profile's current
 * gender, and the choice is kept in the gender field. updateGenderSelectors redraws both images
 * from that field, the chosen one in full color and the other in grayscale. Touch handlers on the
 * two selectors change the field and redraw. Save sends the field to the profile editor API and
 * closes the screen on success.
 */
package account;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Friendlo.experiment.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.swagger.client.api.ProfileEditorApi;
import io.swagger.client.api.ProfilesApi;
import io.swagger.client.model.MyBean;
import io.swagger.client.model.Profiles;

import mehdi.sakout.fancybuttons.FancyButton;

import utils.Utilities;

public class GenderChange extends AppCompatActivity {
    public static final String GENDER = "GENDER";
    LinearLayout maleSelector;
    LinearLayout femaleSelector;
    ImageView maleImageView;
    ImageView femaleImageView;
    FancyButton save_button;



    /**
     * Holds "male", "female", or "" when the profile has no gender or has not arrived yet. The
     * fetch callback, both touch handlers and saveGender all read or write it.
     */
    String gender="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gender_change);

        Bundle extras = getIntent().getExtras();


        String token=Utilities.loadToken(this);

        ProfilesApi profilesApi=new ProfilesApi();

        // The listener draws into image views that are only assigned further down. This works
        // because Volley delivers the response on the main thread after onCreate has returned.
        profilesApi.getProfile(token, new Response.Listener<Profiles>() {
            @Override
            public void onResponse(Profiles response) {
                // A profile with no gender set is held as "" (none yet).
                gender=response.getGender()==null?"":response.getGender();
                Log.d("GENDER STATUS",gender);
                updateGenderSelectors();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utilities.showSimpleAlertMessage(GenderChange.this, error.getMessage(), "Error");
            }
        });

        femaleSelector = (LinearLayout) findViewById(R.id.gender_change_femaleSelector);
        maleSelector = (LinearLayout) findViewById(R.id.gender_change_maleSelector);
        femaleImageView = (ImageView) findViewById(R.id.gender_change_femaleImageView);
        maleImageView = (ImageView) findViewById(R.id.gender_change_maleImageView);
        save_button= (FancyButton)findViewById(R.id.gender_change_savebutton);

        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        // A saturation of 0 turns an image gray.
        final ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

        femaleImageView.setColorFilter(filter);
        maleImageView.setColorFilter(filter);

        // gender is still "" here, since the fetch answers later, so neither branch runs.
        // updateGenderSelectors below gives the same result.
        if(gender.equals("male")){

            maleImageView.setColorFilter(Color.argb(0, 255, 255, 255));
        }
        if(gender.equals("female")) {
            femaleImageView.setColorFilter(Color.argb(0, 255, 255, 255));
        }

        updateGenderSelectors();

        femaleSelector.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {


                // While pressed, a fully transparent color filter replaces the grayscale one and
                // shows the image in color. Every other event, including release, grays it again.
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN) {

                    femaleImageView.setColorFilter(Color.argb(0, 255, 255, 255));
                }else{

                    femaleImageView.setColorFilter(filter);

                }

                // On release the choice is stored. updateGenderSelectors then recolors the chosen
                // image, which the else branch above has just grayed.
                if(motionEvent.getAction()==MotionEvent.ACTION_UP) {


                    gender = "female";


                    updateGenderSelectors();
                }

                // Returning true consumes the press, so this view keeps receiving the move and
                // release events of the gesture.
                return true;
            }
        });

        maleSelector.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {


                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN) {

                    maleImageView.setColorFilter(Color.argb(0, 255, 255, 255));
                }else{

                    maleImageView.setColorFilter(filter);

                }

                if(motionEvent.getAction()==MotionEvent.ACTION_UP) {


                    // Mirrors the female handler: the press colors the image, the release stores
                    // "male" and redraws.
                    gender = "male";


                    updateGenderSelectors();
                }

                return true;
            }
        });




        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGender();
            }
        });

    }

    /**
     * Sends gender as it stands, which is "" if the profile had none and nothing was tapped. On
     * success the screen finishes and the dialog is cancelled. On failure only the dialog closes,
     * and the screen stays open with no message.
     */
    private void saveGender() {
       final ProgressDialog pd=new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();

        String token=Utilities.loadToken(this);
        ProfileEditorApi editorApi=new ProfileEditorApi();

        editorApi.changeGender(token, gender, new Response.Listener<MyBean>() {
            @Override
            public void onResponse(MyBean response) {
                GenderChange.this.finish();
                pd.cancel();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.cancel();
            }
        });
    }



    /**
     * Grays both images, then clears the filter on the one matching gender. "" or any other value
     * leaves both gray. A new filter is built on each call.
     */
    private void updateGenderSelectors(){
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        final ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

        femaleImageView.setColorFilter(filter);
        maleImageView.setColorFilter(filter);

        if(gender.equals("male")){

            maleImageView.setColorFilter(Color.argb(0, 255, 255, 255));
        }
        if(gender.equals("female")) {
            femaleImageView.setColorFilter(Color.argb(0, 255, 255, 255));
        }
    }
}
