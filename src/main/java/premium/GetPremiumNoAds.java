/*
 * Activity that shows the premium_noads layout with one purchase button, which starts
 * PurchaseUtitlities.makePurchase for this activity. Activity results go to the shared
 * friendlomainapplication.mHelper first, and the default handling runs only for results the helper
 * rejects.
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

public class GetPremiumNoAds extends AppCompatActivity {
    private FancyButton premiumButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_noads);

        premiumButton = (FancyButton) findViewById(R.id.premiumview_getpremium);
        // This uses the same button id as GetPremium, so the button is found the same way inside a
        // different layout.
        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PurchaseUtitlities.makePurchase(GetPremiumNoAds.this);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!friendlomainapplication.mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // Reached only when mHelper returns false for the result, meaning the result did not
            // belong to the purchase flow.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
