/*
 * Fragment that hosts a two-tab pager, with tab titles taken from NotificationsAdapter. The root
 * view is inflated and wired only on the first onCreateView and is returned as-is on later calls.
 * This keeps the same pager and adapter for the lifetime of the fragment instance.
 */
package notifications;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Friendlo.experiment.R;

public class NotificationFragment extends Fragment {

    private View masterview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the view is cached, the inflate, adapter creation and tab setup after this check
        // run once per fragment instance.
        if (masterview == null) {
            masterview = inflater.inflate(R.layout.notification_view, container, false);
            ViewPager pager = (ViewPager) masterview.findViewById(R.id.notificationsviewPager);
            // The adapter gets the activity's support fragment manager, so the page fragments are
            // registered with the activity rather than with this fragment.
            pager.setAdapter(new NotificationsAdapter(getActivity(), getActivity().getSupportFragmentManager()));
            TabLayout tabLayout = (TabLayout) masterview.findViewById(R.id.notificationsview_sliding_tabs);
            tabLayout.setupWithViewPager(pager);
        }
        return masterview;
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
