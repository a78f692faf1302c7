/*
 * Full-screen viewer for one image whose URL arrives in the IMAGE_URL intent extra; Glide loads it
 * into a PhotoView, which supplies the zoom and pan gestures itself.
 */
package image;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.Friendlo.experiment.R;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

public class SimpleImageView extends AppCompatActivity {
    /**
     * Intent extra key for the image URL; it is public and not final.
     */
    public static String IMAGE_URL = "IMAGE_URL";

    private PhotoView zoomImageView;
    private String imageURL;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.simple_imageview);

        // Null when the extra is missing; the value is logged and still passed to Glide.
        imageURL = getIntent().getStringExtra(IMAGE_URL);

        Log.d("SimpleImage","URL "+imageURL);
        zoomImageView = (PhotoView) findViewById(R.id.simple_imageview_photoview);

        // Glide loads asynchronously, so this catch only sees exceptions thrown while the request
        // is built and started, not later load failures.
        try {
            Glide.with(SimpleImageView.this)
                    .load(imageURL)
                    .dontAnimate().
                    dontTransform()
                    .into(zoomImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
