/*
 * Logs in through the login form and lands on the tab bar. It then opens the profile tab's gear
 * popup and picks sign-out, which must start the login screen again and clear the stored token.
 * The popup lives in its own window, so menuList searches every window root for its ListView.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.Friendlo.experiment.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import io.swagger.client.model.Tokens;
import support.AppTestBase;
import tabbar.MainTabBar;
import utils.Utilities;

public class LoginJobsTest extends AppTestBase {

    @Test
    public void logInLandsOnTabBarAndSignOutFromProfileGearReturnsToLogin() throws Exception {
        Tokens account = newAccount();
        LoginView login = Robolectric.buildActivity(LoginView.class).setup().get();
        ((EditText) login.findViewById(R.id.login_view_email)).setText(account.getUserEmail());
        ((EditText) login.findViewById(R.id.login_view_password)).setText(PASSWORD);
        login.findViewById(R.id.login_view_button).performClick();
        // The login click starts the tab bar; that started intent is turned into a running
        // MainTabBar for the steps below.
        MainTabBar tabBar = open(MainTabBar.class, nextStarted(login));
        ((TabLayout) tabBar.findViewById(R.id.main_tab_bar_tabs)).getTabAt(3).select();
        waitFor(() -> tabBar.findViewById(R.id.ownerprofileview_gear) != null);
        View gear = tabBar.findViewById(R.id.ownerprofileview_gear);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP touch at (0,0) is sent straight to the gear; the popup's list then
        // appears in a separate window.
        gear.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> menuList(tabBar) != null);
        ListView menu = menuList(tabBar);
        // Finds the position of the sign-out entry by its menu item id rather than relying on menu
        // order.
        int position = -1;
        for (int i = 0; i < menu.getCount(); i++) {
            if (((android.view.MenuItem) menu.getItemAtPosition(i)).getItemId() == R.id.popup_menu_signout) {
                position = i;
            }
        }
        menu.performItemClick(null, position, 0);

        // Sign-out must start LoginView and leave no saved token behind.
        assertEquals(LoginView.class.getName(), shadowOf(tabBar).getNextStartedActivity().getComponent().getClassName());
        assertNull(Utilities.loadToken(tabBar));
    }

    /**
     * Popup windows are not in the activity's view tree, so every root view registered with
     * Robolectric's window manager shadow is searched; returns the first ListView found, or null
     * while the popup is not shown yet.
     */
    private static ListView menuList(MainTabBar activity) {
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                activity.getSystemService(android.content.Context.WINDOW_SERVICE));
        for (View root : windows.getViews()) {
            ListView list = findList(root);
            if (list != null) return list;
        }
        return null;
    }

    /**
     * Depth-first search from the given view; returns the first ListView met, or null when the
     * subtree holds none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }
}
