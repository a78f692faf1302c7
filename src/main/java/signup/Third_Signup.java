/*
 * Profile-picture step of the signup chain, opened by Birth_Signup. The button opens the image
 * picker; the picked image is scaled down, saved and uploaded through ImagesApi.uploadImage as in
 * EditProfile. A successful upload opens AboutYou_Signup; a rejected one shows EditProfile's
 * "FACE" or "PORNOGRAPHY" alert and leaves the user here to pick again.
 */
package signup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.Friendlo.experiment.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.swagger.client.api.ImagesApi;
import io.swagger.client.model.GeneralResponse;

import java.io.File;
import java.io.IOException;

import utils.Utilities;

public class Third_Signup extends AppCompatActivity {

    /**
     * Request code that onActivityResult matches to recognise this picker's result.
     */
    private static int PICK_IMAGE = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.third_signup);

        findViewById(R.id.third_signup_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pickPhoto = new Intent(Intent.ACTION_PICK);
                pickPhoto.setType("image/*");
                startActivityForResult(pickPhoto, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a null Intent does nothing and leaves the user
        // on this step.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            try {
                uploadImage(data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void uploadImage(Uri uri) throws IOException {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();

        // The picked image is decoded at full size, then passed through Utilities.resize with 1500
        // by 1500 and written to a file named "upload". That file is what gets sent.
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        File imageFile = Utilities.savebitmap("upload", Utilities.resize(bitmap, 1500, 1500));

        // The token from Utilities.loadToken is sent with the file. Volley delivers both callbacks
        // on the main thread, so they can close the dialog and start activities directly.
        new ImagesApi().uploadImage(Utilities.loadToken(this), imageFile, new Response.Listener<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                pd.cancel();
                // Success opens the next signup step and returns early. This activity stays
                // underneath AboutYou_Signup.
                if (!response.getIsError()) {
                    startActivity(new Intent(Third_Signup.this, AboutYou_Signup.class));
                    return;
                }
                // Only the messages "FACE" and "PORNOGRAPHY" produce an alert. Any other error
                // message just closes the dialog.
                if (response.getMessage().equals("FACE")) {
                    Utilities.showSimpleAlertMessage(Third_Signup.this, "Please upload a picture with a face", "Upload Error");
                }
                if (response.getMessage().equals("PORNOGRAPHY")) {
                    Utilities.showSimpleAlertMessage(Third_Signup.this, "This picture includes pornography and your account can be banned for it", "Terms Violation");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server failure only closes the dialog, so the user can tap the
                // button and pick again.
                pd.cancel();
            }
        });
    }

    /**
     * Not calling super makes Back do nothing, as on the other signup steps.
     */
    @Override
    public void onBackPressed() {
        return;
    }
}
