package browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.Friendlo.experiment.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.UUID;

import browse.profiles_location.FilterProfileBrowse;
import settings.SettingsViewController;
import support.AppTestBase;
import tabbar.MainTabBar;

public class BrowseTest extends AppTestBase {

    private final String tag = UUID.randomUUID().toString().substring(0, 6);
    private final String man = "adam " + tag, woman = "bea " + tag;

    /** A man at Piccadilly Circus, a woman at Piazza Navona; the signed-in user's device at Trafalgar Square. */
    private MainTabBar browseTab() throws Exception {
        newUser(man, "male", 51.5101, -0.1340);
        newUser(woman, "female", 41.8992, 12.4731);
        signIn(newAccount());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5080);
        here.setLongitude(-0.1281);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainTabBar activity = Robolectric.buildActivity(MainTabBar.class).setup().get();
        waitFor(() -> list(activity) != null && placeOf(list(activity), woman) != null);
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.profileslistRecycler);
    }

    /** The place header over the profile cell showing name, or null when no cell shows it. */
    private static String placeOf(RecyclerView list, String name) {
        String place = null;
        for (View row : rows(list)) {
            TextView header = (TextView) row.findViewById(R.id.reccomendation_location_title);
            TextView cell = (TextView) row.findViewById(R.id.profileItemTextView);
            if (header != null) place = header.getText().toString();
            else if (cell.getText().toString().equals(name)) return place;
        }
        return null;
    }

    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void browseTabGroupsRecommendationsByPlace() throws Exception {
        MainTabBar activity = browseTab();
        assertEquals("Piccadilly Circus", placeOf(list(activity), man));
        assertEquals("Piazza Navona", placeOf(list(activity), woman));
    }

    /**
     * A sandbox of its own (Robolectric keys sandboxes by what they instrument), so that the
     * place in utils.ReverseGeoLocation starts as the app starts it, whatever other tests located.
     */
    @Test
    @Config(instrumentedPackages = "utils")
    public void browseTabLoadsWithNoDevicePosition() throws Exception {
        newUser(woman, "female", 41.8992, 12.4731);
        signIn(newAccount());
        MainTabBar activity = Robolectric.buildActivity(MainTabBar.class).setup().get();
        waitFor(() -> list(activity) != null && placeOf(list(activity), woman) != null);
        assertEquals("Piazza Navona", placeOf(list(activity), woman));
    }

    @Test
    public void pickingAPlaceListsOnlyItsProfiles() throws Exception {
        MainTabBar activity = browseTab();
        activity.findViewById(R.id.browsemenu_change_location).performClick();
        LocationBrowseList places = Robolectric.buildActivity(LocationBrowseList.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) places.findViewById(R.id.searchlocationview_text)).setText("navona");
        RecyclerView found = (RecyclerView) places.findViewById(R.id.searchlocationview_recyclerview);
        waitFor(() -> texts(found, R.id.filterlistitem_title).equals(Collections.singletonList("Piazza Navona")));

        touch(rows(found).get(0), MotionEvent.ACTION_UP);
        FilterProfileBrowse filtered = Robolectric.buildActivity(FilterProfileBrowse.class,
                shadowOf(places).getNextStartedActivity()).setup().get();
        waitFor(() -> placeOf(list(filtered), woman) != null);
        assertEquals("Piazza Navona", placeOf(list(filtered), woman));
        assertNull(placeOf(list(filtered), man));
    }

    @Test
    public void switchingMenOffInSettingsHidesMen() throws Exception {
        MainTabBar activity = browseTab();
        assertEquals("Piccadilly Circus", placeOf(list(activity), man));
        touch(activity.findViewById(R.id.browsemenu_gear), MotionEvent.ACTION_DOWN);
        SettingsViewController settings = Robolectric.buildActivity(SettingsViewController.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        Switch men = (Switch) settings.findViewById(R.id.settings_view_men);
        assertTrue(men.isChecked());
        men.setChecked(false);
        settings.findViewById(R.id.settings_view_save).performClick();

        assertTrue(settings.isFinishing());
        waitFor(() -> placeOf(list(activity), man) == null);
        assertEquals("Piazza Navona", placeOf(list(activity), woman));
    }
}
