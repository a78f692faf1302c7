/*
 * Activity that shows the premiumblock layout with a purchase button, which starts
 * PurchaseUtitlities.makePurchase for this activity. Results are routed to the shared
 * friendlomainapplication.mHelper before any default handling. ViewsBlockFragment inflates the
 * same layout.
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

public class PremiumBlock extends AppCompatActivity {
    private FancyButton premiumButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premiumblock);

        premiumButton = (FancyButton) findViewById(R.id.premiumview_getpremium);
        // A tap starts the purchase flow, with this activity as the one that receives its result.
        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PurchaseUtitlities.makePurchase(PremiumBlock.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!friendlomainapplication.mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // This default handling runs only for results that mHelper.handleActivityResult
            // returns false for.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
