/*
 * Screen with one button that opens this app's store listing through a market scheme URI built
 * from the package name, so the user can rate it. Activity results are offered first to the shared
 * mHelper on friendlomainapplication.
 */
package review;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import application.friendlomainapplication;

import com.Friendlo.experiment.R;

import mehdi.sakout.fancybuttons.FancyButton;

import utils.Utilities;

public class WriteReviewController extends AppCompatActivity {

    private FancyButton reviewButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_view);

        reviewButton = (FancyButton)findViewById(R.id.review_view_button);
        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Uri uri = Uri.parse("market://details?id=" + getPackageName());
                final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

                // If no installed app handles the market scheme, a message says so.
                try {
                    startActivity(rateAppIntent);
                } catch (ActivityNotFoundException e) {
                    Utilities.showSimpleAlertMessage(WriteReviewController.this, "No app here can open the store", "Error");
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The base class only sees results that mHelper reports it did not handle.
        if (!friendlomainapplication.mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
