/*
 * Activity that shows the premiumblockcopy layout with one button that starts
 * PurchaseUtitlities.makePurchase for this activity. Its result handling matches the other premium
 * screens: the shared friendlomainapplication.mHelper is asked first, and the base class sees only
 * results the helper declines.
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

public class PremiumBlockCopy extends AppCompatActivity {
    private FancyButton premiumButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premiumblockcopy);

        premiumButton = (FancyButton) findViewById(R.id.premiumview_getpremium);
        // The purchase flow is started with this activity, so the result comes back to
        // onActivityResult below.
        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PurchaseUtitlities.makePurchase(PremiumBlockCopy.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!friendlomainapplication.mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // The base class gets the result only after mHelper returns false, so purchase results
            // are not handled twice.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
