/*
 * Browse filters, opened by the browse tab's gear: show men, show women and an age range. Save
 * stores "YES"/"NO" under MEN_SWITCH and WOMEN_SWITCH and the ages under FROM_STRING and TO_STRING
 * (an empty field is stored as null, which the browse code treats as no bound), then sends the
 * local "settingsupdate" broadcast that the browse lists reload on, and closes.
 */
package settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.Friendlo.experiment.R;

import utils.Utilities;

public class SettingsViewController extends AppCompatActivity {

    private Switch menSwitch, womenSwitch;
    private EditText fromText, toText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_view);

        menSwitch = (Switch) findViewById(R.id.settings_view_men);
        womenSwitch = (Switch) findViewById(R.id.settings_view_women);
        fromText = (EditText) findViewById(R.id.settings_view_from);
        toText = (EditText) findViewById(R.id.settings_view_to);

        // A missing switch counts as "YES", as in the browse code.
        menSwitch.setChecked(!"NO".equals(Utilities.loadString("MEN_SWITCH", this)));
        womenSwitch.setChecked(!"NO".equals(Utilities.loadString("WOMEN_SWITCH", this)));
        fromText.setText(Utilities.loadString("FROM_STRING", this));
        toText.setText(Utilities.loadString("TO_STRING", this));

        findViewById(R.id.settings_view_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSettings();
            }
        });
    }

    private void saveSettings() {
        Utilities.saveString(menSwitch.isChecked() ? "YES" : "NO", "MEN_SWITCH", this);
        Utilities.saveString(womenSwitch.isChecked() ? "YES" : "NO", "WOMEN_SWITCH", this);
        Utilities.saveString(ageOrNull(fromText), "FROM_STRING", this);
        Utilities.saveString(ageOrNull(toText), "TO_STRING", this);

        Intent intent = new Intent("settingsupdate");
        intent.putExtra("message", "settingsupdate");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    private String ageOrNull(EditText field) {
        String text = field.getText().toString();
        return text.isEmpty() ? null : text;
    }
}
