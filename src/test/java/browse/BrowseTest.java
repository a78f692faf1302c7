/*
 * Drives the browse screens under Robolectric against the live backend: users are created at fixed
 * coordinates, the signed-in device may be given a GPS fix, and the browse tab, place search,
 * place-filtered list and settings screen are worked through their views. The recommendation list
 * is read in row order, where a place header row is followed by the profile rows grouped under it,
 * which is how placeOf finds each profile's place. Some tests point the API base path at a port
 * that refuses connections and check that the loading dialog closes and an error shows. Others
 * destroy a screen before an answer or a settings broadcast is processed on the main looper, and
 * pass when nothing throws or no dialog is added.
 */
package browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import browse.profiles_location.FilterProfileBrowse;
import io.swagger.client.ApiInvoker;
import settings.SettingsViewController;
import support.AppTestBase;
import tabbar.MainTabBar;

public class BrowseTest extends AppTestBase {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own tag and its
     * names cannot match rows left by other tests or runs on the shared backend.
     */
    private final String tag = UUID.randomUUID().toString().substring(0, 6);
    private final String man = "adam " + tag, woman = "bea " + tag;

    /** A man at Piccadilly Circus, a woman at Piazza Navona; the signed-in user's device at Trafalgar Square. */
    private MainTabBar browseTab() throws Exception {
        // The two users are in different cities, so each is grouped under its own place header.
        newUser(man, "male", 51.5101, -0.1340);
        newUser(woman, "female", 41.8992, 12.4731);
        signIn(newAccount());
        // The permission, an enabled GPS provider and a last known fix are set before the activity
        // is built, so the tab opens with a device position available.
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
        // Walks rows in order, carrying the last header seen: for rows [header A, adam, header B,
        // bea], placeOf(bea) returns B; a name that appears before any header returns null.
        for (View row : rows(list)) {
            TextView header = (TextView) row.findViewById(R.id.reccomendation_location_title);
            TextView cell = (TextView) row.findViewById(R.id.profileItemTextView);
            if (header != null) place = header.getText().toString();
            else if (cell.getText().toString().equals(name)) return place;
        }
        return null;
    }

    private static void touch(View view, int action) {
        // Zero times and coordinates are enough for views that only read the action.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** The screen listing the profiles at the place. */
    private static ActivityController<FilterProfileBrowse> place(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterProfileBrowse.class);
        // Both extras carry the place name.
        intent.putExtra(FilterProfileBrowse.NAME, name);
        intent.putExtra(FilterProfileBrowse.ADDRESS, name);
        return Robolectric.buildActivity(FilterProfileBrowse.class, intent).setup();
    }

    /** How many of the dialogs shown so far were made in the activity. */
    private static long dialogsOf(Activity activity) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> {
            Context context = d.getContext();
            // A dialog's context may wrap the activity rather than be it, so base contexts are
            // followed until the activity or a non-wrapper is reached.
            while (context != activity && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            return context == activity;
        }).count();
    }

    /** Whether a loading dialog is still up. */

    /** Waits without running the main looper, so the answers to requests sent are queued for it. */
    private static void letAnswersArrive() throws Exception {
        Thread.sleep(1500);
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
        // The click only records the started intent; the place list is built from it.
        activity.findViewById(R.id.browsemenu_change_location).performClick();
        LocationBrowseList places = Robolectric.buildActivity(LocationBrowseList.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) places.findViewById(R.id.searchlocationview_text)).setText("navona");
        RecyclerView found = (RecyclerView) places.findViewById(R.id.searchlocationview_recyclerview);
        // Typing the search text must narrow the results to the single matching place.
        waitFor(() -> texts(found, R.id.filterlistitem_title).equals(Collections.singletonList("Piazza Navona")));

        // Rows are picked by a touch-up event, not by a click.
        touch(rows(found).get(0), MotionEvent.ACTION_UP);
        FilterProfileBrowse filtered = Robolectric.buildActivity(FilterProfileBrowse.class,
                shadowOf(places).getNextStartedActivity()).setup().get();
        waitFor(() -> placeOf(list(filtered), woman) != null);
        assertEquals("Piazza Navona", placeOf(list(filtered), woman));
        // Null means the man appears under no header, so the filtered list left him out.
        assertNull(placeOf(list(filtered), man));
    }

    @Test
    public void switchingMenOffInSettingsHidesMen() throws Exception {
        MainTabBar activity = browseTab();
        assertEquals("Piccadilly Circus", placeOf(list(activity), man));
        // The gear is driven by ACTION_DOWN, unlike the rows.
        touch(activity.findViewById(R.id.browsemenu_gear), MotionEvent.ACTION_DOWN);
        SettingsViewController settings = Robolectric.buildActivity(SettingsViewController.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        Switch men = (Switch) settings.findViewById(R.id.settings_view_men);
        // A new account starts with men shown.
        assertTrue(men.isChecked());
        men.setChecked(false);
        settings.findViewById(R.id.settings_view_save).performClick();

        // Settings closes right after save; the browse list updates later, hence the wait.
        assertTrue(settings.isFinishing());
        waitFor(() -> placeOf(list(activity), man) == null);
        assertEquals("Piazza Navona", placeOf(list(activity), woman));
    }

    @Test
    public void browseTabReloadsThirtySecondsAfterOpening() throws Exception {
        MainTabBar activity = browseTab();
        String carl = "carl " + tag;
        newUser(carl, "male", 51.5101, -0.1340);
        // Sleeps thirty seconds of real time; the new user was created after the first load, so he
        // can only appear through a reload.
        Thread.sleep(TimeUnit.SECONDS.toMillis(30));
        waitFor(() -> placeOf(list(activity), carl) != null);
        assertEquals("Piccadilly Circus", placeOf(list(activity), carl));
    }

    @Test
    public void failedRecommendationsCloseTheLoadingDialog() throws Exception {
        signIn(newAccount());
        ApiInvoker.basePath = "http://localhost:1";
        MainTabBar activity = Robolectric.buildActivity(MainTabBar.class).setup().get();
        waitFor(() -> list(activity) != null && alertText().contains("Error"));
        assertFalse(loadingShown());
    }

    @Test
    public void answerAfterLeavingTheBrowseTabIsDropped() throws Exception {
        signIn(newAccount());
        ActivityController<MainTabBar> tabs = Robolectric.buildActivity(MainTabBar.class).setup();
        waitFor(() -> list(tabs.get()) != null && !loadingShown());
        // The synchronous broadcast makes the tab send its request before the sleep, so the answer
        // is queued when the activity is destroyed and runs on the dead screen at idle.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(new Intent("settingsupdate"));
        letAnswersArrive();
        tabs.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsChangeAfterLeavingTheBrowseTabIsIgnored() throws Exception {
        signIn(newAccount());
        ActivityController<MainTabBar> tabs = Robolectric.buildActivity(MainTabBar.class).setup();
        waitFor(() -> list(tabs.get()) != null);
        tabs.pause().stop().destroy();
        // Delivered only at idle, after destroy; the test passes if handling it throws nothing.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("settingsupdate"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void placeListKeepsPagingAfterAPageArrives() throws Exception {
        // Twelve users fill the first load; each later user can only appear through another page
        // request, and doing this twice checks paging continues after a page arrives.
        for (int i = 0; i < 12; i++) newUser("dora" + i + " " + tag, "female", 55.7539, 37.6208);
        signIn(newAccount());
        RecyclerView list = list(place("Red Square").get());
        waitFor(() -> texts(list, R.id.profileItemTextView).size() == 12);
        for (String name : new String[]{"eve " + tag, "fay " + tag}) {
            newUser(name, "female", 55.7539, 37.6208);
            list.scrollBy(0, 10);
            waitFor(() -> texts(list, R.id.profileItemTextView).contains(name));
        }
    }

    @Test
    public void failedPlaceLoadClosesTheLoadingDialog() throws Exception {
        signIn(newAccount());
        ApiInvoker.basePath = "http://localhost:1";
        place("Piazza Navona");
        waitFor(() -> alertText().contains("Error"));
        assertFalse(loadingShown());
    }

    @Test
    public void settingsChangeAfterClosingAPlaceIsIgnored() throws Exception {
        signIn(newAccount());
        ActivityController<FilterProfileBrowse> controller = place("Piazza Navona");
        controller.pause().stop().destroy();
        // Counts this activity's dialogs before the broadcast, so any dialog the broadcast raises
        // would change the count.
        long shown = dialogsOf(controller.get());
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("settingsupdate"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, dialogsOf(controller.get()));
    }

    @Test
    public void clearingTheSearchBoxKeepsNearbyPlacesWhenALateAnswerComes() throws Exception {
        LocationBrowseList places = Robolectric.buildActivity(LocationBrowseList.class).setup().get();
        EditText box = (EditText) places.findViewById(R.id.searchlocationview_text);
        RecyclerView found = (RecyclerView) places.findViewById(R.id.searchlocationview_recyclerview);
        // The nearby titles are captured right after setup, with no sign-in.
        List<String> nearby = texts(found, R.id.filterlistitem_title);
        box.setText("navona");
        // The search answer is left queued; clearing the box before idle makes it arrive late, and
        // the list must still hold the captured titles.
        letAnswersArrive();
        box.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(nearby, texts(found, R.id.filterlistitem_title));
    }
}
