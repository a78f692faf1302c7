package profile;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.Friendlo.experiment.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTestBase;
import tabbar.MainTabBar;

public class LoginEditProfileTest extends AppTestBase {

    @Test
    public void loadsProfileThenSaveOpensMainTabBar() throws Exception {
        signIn(newAccount());
        LoginEditProfile screen = Robolectric.buildActivity(LoginEditProfile.class).setup().get();
        View save = screen.findViewById(R.id.edit_login_save);
        int loaded = screen.getResources().getColor(R.color.mainBlue);
        waitFor(() -> ((ColorDrawable) save.getBackground()).getColor() == loaded);

        long now = SystemClock.uptimeMillis();
        save.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(MainTabBar.class.getName(), nextStarted(screen).getComponent().getClassName());
    }
}
