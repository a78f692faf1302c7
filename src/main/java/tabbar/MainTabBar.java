/*
 * Main screen: a bottom TabLayout over a container that holds the browse, messages,
 * notifications and profile fragments. Each tab's fragment is added the first time it is chosen
 * and then only hidden and shown, so the fragments keep their views (the browse and notification
 * pagers use the activity's fragment manager). At start the signed-in user's profile is loaded
 * into PUBLIC_PROFILE on a background thread, after the reverse-geocoded location is refreshed.
 */
package tabbar;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import browse.BrowseMenuFragment;

import com.Friendlo.experiment.R;

import io.swagger.client.api.ProfilesApi;
import io.swagger.client.model.Profiles;

import message.Messagefragment;

import notifications.NotificationFragment;

import profile.ProfileFragment;

import utils.ReverseGeoLocation;
import utils.Utilities;

public class MainTabBar extends AppCompatActivity {

    /**
     * The signed-in user's own profile; null until the load started in onCreate returns.
     */
    public static Profiles PUBLIC_PROFILE;

    private final Fragment[] tabs = {new BrowseMenuFragment(), new Messagefragment(), new NotificationFragment(), new ProfileFragment()};
    private Fragment currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_bar);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.main_tab_bar_tabs);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The location is refreshed before the browse tab first resumes, as that tab reloads only
        // when the location differs from the one it last saw.
        try {
            ReverseGeoLocation.reverseGeoLocation(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showTab(0);

        final String token = Utilities.loadToken(this);
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PUBLIC_PROFILE = new ProfilesApi().getProfile(token);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showTab(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab != null) {
            transaction.hide(currentTab);
        }
        currentTab = tabs[position];
        if (currentTab.isAdded()) {
            transaction.show(currentTab);
        } else {
            transaction.add(R.id.main_tab_bar_container, currentTab);
        }
        // Run at once, so a quick second tap sees the fragment as added.
        transaction.commitNow();
    }
}
