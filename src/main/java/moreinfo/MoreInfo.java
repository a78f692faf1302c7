/*
 * Shows details of one user whose id arrives in the USER_ID intent extra. onCreate finds the map
 * and the two fragments declared in the more_info layout, and hands them the id so they load liked
 * posts and followers. It then fills the location labels from a cached profile query. The map
 * loads asynchronously, and onMapReady only positions its camera, independent of the profile data.
 */
package moreinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import application.friendlomainapplication;

import com.Friendlo.experiment.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.model.Profiles;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;

import org.json.JSONException;

import utils.Cache;
import utils.Utilities;

public class MoreInfo extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    private SupportMapFragment moreInfoMap;
    private SupportMapFragment mapFragment;
    private TextView moreinfoUsername;
    private Profiles profileModel;
    private TextView moreInfoMainlocation;
    private TextView moreInfoSubLocation;
    private TextView moreinfoDistance;
    private LikedImages likesFragment;
    private FollowersFragment followersFragment;

    //User
    String userId = null;
    /**
     * Intent extra key under which callers pass the user id; a missing extra leaves userId null,
     * and both fragments and the cache key then receive that null.
     */
    public static final String USER_ID = "USER_ID";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_info);
        userId = getIntent().getStringExtra(USER_ID);

        // The cast and the fragment lookups below rely on these ids being declared as fragments in
        // more_info; getMapAsync delivers the map later through onMapReady on this activity.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.moreInfo_map);
        mapFragment.getMapAsync(this);

        moreinfoUsername = (TextView) findViewById(R.id.moreinfo_username);
        moreInfoMainlocation = (TextView) findViewById(R.id.moreInfo_mainlocation);
        moreInfoSubLocation = (TextView) findViewById(R.id.moreInfo_subLocation);
        moreinfoDistance = (TextView) findViewById(R.id.moreinfo_distance);

        // The fragments get the id right after setContentView, so their loads start before this
        // activity's own profile lookup.
        likesFragment = (LikedImages) getSupportFragmentManager().findFragmentById(R.id.moreinfo_likesfragment);
        likesFragment.setUserAndDownloadImages(userId);

        followersFragment = (FollowersFragment)getSupportFragmentManager().findFragmentById(R.id.moreinfo_profilesfragment);
        followersFragment.getProfilesOfUser(userId);

        // Any failure in cache loading, deserialisation or updateText is caught and printed here,
        // leaving the labels unset.
        try {
            getProfile();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //Profile Elements
    private void getProfile() throws IOException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, JSONException, InstantiationException, InvocationTargetException, ClassNotFoundException, ApiException {
        //Check the cache
        String token = Utilities.loadToken(this);
        String key = Cache.buildStringQuery("getProfileUser", userId, token);
        String value = Cache.loadQuery(key, getApplicationContext());
        // An empty container string asks ApiInvoker for a single Profiles object rather than a
        // list; a null result skips updateText.
        Profiles object = (Profiles) ApiInvoker.deserialize(value, "", Profiles.class);

        Log.d("CacheObject ", String.valueOf(object));
        if (object != null) {
            this.profileModel = object;
            Log.d("CacheProfile", String.valueOf(object));

            updateText();
        }
    }

    private void updateText() {
        moreInfoMainlocation.setText(profileModel.getCurrenLocation());
        // City and country are joined with one space, so "Paris" and "France" give "Paris France".
        moreInfoSubLocation.setText(profileModel.getCity() + " " + profileModel.getCountry());
        // Reads the application-wide coordinates through Double.valueOf; any exception raised here
        // travels up through getProfile to the catch in onCreate.
        Double latitude = Double.valueOf(friendlomainapplication.LATITUDE);
        Double longitude = Double.valueOf(friendlomainapplication.LONGITUDE);

        DecimalFormat df = new DecimalFormat("0");

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Centres the camera on latitude 0, longitude 0 at zoom level 13 whenever the map becomes
        // available.
        LatLng sydney = new LatLng(0, 0);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sydney, 13));
    }
}
