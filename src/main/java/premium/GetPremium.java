/*
 * Activity that shows the premiumview layout with a single purchase button. A tap starts the
 * purchase flow through PurchaseUtitlities.makePurchase with this activity. The result comes back
 * in onActivityResult, where it is offered first to the shared friendlomainapplication.mHelper.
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

public class GetPremium extends AppCompatActivity {
    private FancyButton premiumButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premiumview);

        premiumButton = (FancyButton) findViewById(R.id.premiumview_getpremium);
        // The activity itself is passed to makePurchase, so the flow's result returns to this
        // activity's onActivityResult.
        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PurchaseUtitlities.makePurchase(GetPremium.this);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!friendlomainapplication.mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // The base activity handles the result only when mHelper reports that it did not
            // handle it, so a purchase response is not processed twice.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
