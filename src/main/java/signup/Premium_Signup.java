/*
 * Offers a premium purchase: the buy button starts PurchaseUtitlities.makePurchase, while "no
 * thanks" goes straight to MainTabBar. Results from the purchase flow come back through
 * onActivityResult.
 */
package signup;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import application.friendlomainapplication;

import com.Friendlo.experiment.R;

import mehdi.sakout.fancybuttons.FancyButton;

import tabbar.MainTabBar;

import utils.PurchaseUtitlities;

public class Premium_Signup extends AppCompatActivity {

    FancyButton nowButton;
    TextView noThanks;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fifth_signup);

        nowButton = (FancyButton) findViewById(R.id.fifth_signup_now);
        noThanks = (TextView)findViewById(R.id.fifth_signup_nothanks);

        nowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PurchaseUtitlities.makePurchase(Premium_Signup.this);
            }
        });

        noThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToMaiMenu();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The application's mHelper sees the result first; if it returns false the user moves on
        // to MainTabBar, and if it returns true nothing more happens here.
        if (!friendlomainapplication.mHelper.handleActivityResult(requestCode, resultCode, data)) {
            moveToMaiMenu();
        }
    }

    private void moveToMaiMenu(){
        Intent intent = new Intent(this, MainTabBar.class);
        startActivity(intent);
    }

    /**
     * Not calling super makes Back do nothing.
     */
    @Override
    public void onBackPressed() {
        return;
    }

}
