/*
 * The user's current place: the device's last known position is sent with the user's token to
 * the back end, which names the place, keeps it as the user's location and answers with the
 * place names the browse screens offer.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.Friendlo.experiment.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import application.friendlomainapplication;
import io.swagger.client.ApiInvoker;

public class ReverseGeoLocation {

    /**
     * Name of the user's current place; "unknown" until the first answer, so that it differs from
     * the "" the browse screens start with and their first resume loads.
     */
    public static String currentLocation = "unknown";
    /**
     * Place names around the user, offered as browse filters.
     */
    public static ArrayList<String> locationDicitonary = new ArrayList<>();

    /**
     * Blocks until the back end answers. With no known device position, or no permission to read
     * it, nothing changes.
     */
    public static void reverseGeoLocation(Activity activity) throws IOException, JSONException {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            if (location == null) {
                try {
                    location = locationManager.getLastKnownLocation(provider);
                } catch (SecurityException e) {
                    return;
                }
            }
        }
        if (location == null) {
            return;
        }
        friendlomainapplication.LATITUDE = location.getLatitude();
        friendlomainapplication.LONGITUDE = location.getLongitude();

        String basePath = ApiInvoker.basePath != null ? ApiInvoker.basePath : activity.getString(R.string.base_path);
        String token = Utilities.loadToken(activity);
        final String url = basePath + "/api/location/reverseGeoLocation";
        final String form = "latitude=" + location.getLatitude() + "&longitude=" + location.getLongitude()
                + (token == null ? "" : "&token=" + URLEncoder.encode(token, "UTF-8"));
        // The request runs on its own thread, as the main thread may not use the network.
        FutureTask<String> request = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() throws IOException {
                return post(url, form);
            }
        });
        new Thread(request).start();
        String body;
        try {
            body = request.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IOException(e);
        }

        JSONObject answer = new JSONObject(body);
        JSONArray names = answer.getJSONArray("locationDictionary");
        ArrayList<String> dictionary = new ArrayList<>();
        for (int i = 0; i < names.length(); i++) {
            dictionary.add(names.getString(i));
        }
        locationDicitonary = dictionary;
        currentLocation = answer.getString("currentLocation");
    }

    private static String post(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.next();
        }
    }
}
