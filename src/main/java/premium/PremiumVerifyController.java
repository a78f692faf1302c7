/*
 * Activity that shows the premium_verify layout, whose button starts
 * PurchaseUtitlities.makePurchase for this activity. The activity result goes first to the shared
 * friendlomainapplication.mHelper, and the base class gets it only when the helper returns false.
 */
package premium;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import application.friendlomainapplication;

import com.Friendlo.experiment.R;

import mehdi.sakout.fancybuttons.FancyButton;

import utils.PurchaseUtitlities;

public class PremiumVerifyController extends AppCompatActivity {
    private FancyButton premiumButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_verify);

        // This screen looks up its button under premiumverify_getpremium rather than the
        // premiumview_getpremium id the other premium layouts use.
        premiumButton = (FancyButton) findViewById(R.id.premiumverify_getpremium);
        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PurchaseUtitlities.makePurchase(PremiumVerifyController.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!friendlomainapplication.mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // Reached only for results that the purchase helper did not accept.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
