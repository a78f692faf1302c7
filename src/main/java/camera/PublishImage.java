/*
 * Sends a picked image as a chat message. MessagesChat passes the image's Uri string under
 * URL_IMAGE, true under SEND_IMAGE and the recipient under SEND_USER. The image is shown; Send
 * scales it down, saves it and uploads it through MessagesApi.sendImageMessage on a background
 * thread, then closes. The chat shows the image on its next reload.
 */
package camera;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.Friendlo.experiment.R;

import io.swagger.client.api.MessagesApi;

import java.io.File;
import java.io.IOException;

import utils.Utilities;

public class PublishImage extends AppCompatActivity {

    public static String URL_IMAGE = "URL_IMAGE";
    public static String SEND_IMAGE = "SEND_IMAGE";
    public static String SEND_USER = "SEND_USER";

    private Bitmap bitmap;
    private String sendUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_image);

        sendUser = getIntent().getStringExtra(SEND_USER);
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(getIntent().getStringExtra(URL_IMAGE)));
            ((ImageView) findViewById(R.id.publish_image_view)).setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        findViewById(R.id.publish_image_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    sendImage();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void sendImage() throws IOException {
        if (bitmap == null) return;
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();

        final File imageFile = Utilities.savebitmap("upload", Utilities.resize(bitmap, 1500, 1500));
        final String token = Utilities.loadToken(this);

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    new MessagesApi().sendImageMessage(token, sendUser, imageFile);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            finish();
                        }
                    });
                } catch (Exception e) {
                    // A failed upload closes the dialog and leaves the image here to send again.
                    e.printStackTrace();
                    pd.dismiss();
                }
            }
        });
    }
}
