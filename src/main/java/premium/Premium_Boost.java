/*
 * Activity that shows the premium_boost layout with one purchase button. A tap starts
 * PurchaseUtitlities.makePurchase with this activity. Activity results are offered to the shared
 * friendlomainapplication.mHelper before the default handling.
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

public class Premium_Boost extends AppCompatActivity {
    private FancyButton premiumButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_boost);

        // The button id here is premium_boost_getpremium, which is specific to this layout.
        premiumButton = (FancyButton) findViewById(R.id.premium_boost_getpremium);
        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PurchaseUtitlities.makePurchase(Premium_Boost.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!friendlomainapplication.mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // Default handling applies only when mHelper.handleActivityResult reports that it did
            // not handle the result.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
