/*
 * Shows one social account of a profile: the network under SOCIAL ("Facebook", "Twitter",
 * "Instagram" or "Snapchat") and the handle or link under ACCOUNT. The button opens the account's
 * page with ACTION_VIEW; a full link is opened as it is, a handle is appended to the network's
 * address. With no app to handle it, the tap does nothing.
 */
package share;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.Friendlo.experiment.R;

public class Sharecontroller extends AppCompatActivity {

    public static String SOCIAL = "SOCIAL";
    public static String ACCOUNT = "ACCOUNT";

    private String social, account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_controller);

        social = getIntent().getStringExtra(SOCIAL);
        account = getIntent().getStringExtra(ACCOUNT);
        // The Snapchat icon opens this screen even when the profile has no handle.
        if (account == null) account = "";

        ((TextView) findViewById(R.id.share_controller_social)).setText(social);
        ((TextView) findViewById(R.id.share_controller_account)).setText(account);

        findViewById(R.id.share_controller_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(accountUrl())));
                } catch (ActivityNotFoundException e) {
                }
            }
        });
    }

    private String accountUrl() {
        if (account.startsWith("http")) return account;
        switch (social) {
            case "Facebook":
                return "https://www.facebook.com/" + account;
            case "Twitter":
                return "https://twitter.com/" + account;
            case "Instagram":
                return "https://www.instagram.com/" + account;
            default:
                return "https://www.snapchat.com/add/" + account;
        }
    }
}
