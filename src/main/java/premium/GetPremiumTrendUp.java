/*
 * Activity that shows the premiumviewtrendup layout with one purchase button. A tap starts
 * PurchaseUtitlities.makePurchase with this activity. The result returns to onActivityResult,
 * where the shared friendlomainapplication.mHelper gets the first chance to handle it.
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

public class GetPremiumTrendUp extends AppCompatActivity {
    private FancyButton premiumButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premiumviewtrendup);

        premiumButton = (FancyButton) findViewById(R.id.premiumview_getpremium);
        // Passing GetPremiumTrendUp.this makes this activity the one that receives the purchase
        // result.
        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PurchaseUtitlities.makePurchase(GetPremiumTrendUp.this);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!friendlomainapplication.mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // The result is passed to the base class only when the helper returns false, so
            // results it consumes stop here.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
