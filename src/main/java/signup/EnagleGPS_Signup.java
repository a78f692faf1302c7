/*
 * Asks for location access before entering MainTabBar. On creation it probes GPS with
 * getLastKnownLocation: if no SecurityException is raised the permission is already granted and
 * MainTabBar opens at once. Otherwise the user can skip or request the permissions, and whatever
 * is granted, the permission result also opens MainTabBar.
 */
package signup;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.Friendlo.experiment.R;

import mehdi.sakout.fancybuttons.FancyButton;

import tabbar.MainTabBar;

public class EnagleGPS_Signup extends AppCompatActivity {

    TextView skip_button;
    FancyButton enable_gps;
    public static final String GENDER = "GENDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gps_enable);

        skip_button = (TextView) findViewById(R.id.gpsenable_skip);
        enable_gps = (FancyButton) findViewById(R.id.gpsenable_allow);

        skip_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EnagleGPS_Signup.this, MainTabBar.class);
                startActivity(intent);
            }
        });

        enable_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests fine and coarse location plus INTERNET and READ_EXTERNAL_STORAGE in one
                // system dialog; request code 0 is not checked in the result callback.
                String[] permissionsList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.INTERNET,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(EnagleGPS_Signup.this, permissionsList, 0);
            }
        });

        LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);

        try {
            // Only whether a SecurityException is thrown matters here; the returned location is
            // discarded.
            lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Log.d("EnableGPS_Signup", "Location is enabled");
            Intent myIntent = new Intent(this, MainTabBar.class);
            startActivity(myIntent);
        }
        catch (SecurityException ex) {
            Log.d("EnableGPS_Signup", "Location is disabled");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Runs after the permission dialog closes and opens MainTabBar whether the permissions were
     * granted or denied, since grantResults is not read.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Intent intent = new Intent(this, MainTabBar.class);
        startActivity(intent);
    }

    /**
     * Not calling super makes Back do nothing on this screen.
     */
    @Override
    public void onBackPressed() {
        return;
    }

}
