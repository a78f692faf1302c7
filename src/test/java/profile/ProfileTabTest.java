package profile;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.Friendlo.experiment.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.UUID;

import io.swagger.client.api.MatchApi;
import io.swagger.client.model.Tokens;
import support.AppTestBase;
import tabbar.MainTabBar;

public class ProfileTabTest extends AppTestBase {

    private static String text(View header, int id) {
        return ((TextView) header.findViewById(id)).getText().toString();
    }

    @Test
    public void profileTabShowsNameAndCounters() throws Exception {
        String tag = UUID.randomUUID().toString().substring(0, 6);
        Tokens me = newUser("mia" + tag, "female", 52.5219, 13.4132);
        Tokens olga = newAccount(), paul = newAccount();
        new MatchApi().createMatch(olga.getSeries(), me.getUser());
        new MatchApi().createMatch(me.getSeries(), olga.getUser());
        new MatchApi().createMatch(me.getSeries(), paul.getUser());
        signIn(me);
        MainTabBar activity = Robolectric.buildActivity(MainTabBar.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.main_tab_bar_tabs)).getTabAt(3).select();

        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof ProfileFragment && f.getView() != null) {
                    list[0] = (RecyclerView) f.getView().findViewById(R.id.profileRecyclerView);
                }
            }
            return list[0] != null && list[0].getAdapter().getItemCount() > 0;
        });
        View header = rows(list[0]).get(0);
        assertEquals("Mia" + tag, text(header, R.id.ownerprofileviewName));
        assertEquals("1", text(header, R.id.ownerprofileviewFollowers));
        assertEquals("2", text(header, R.id.ownerprofileview_following_number));
    }
}
