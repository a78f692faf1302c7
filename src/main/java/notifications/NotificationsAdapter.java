/*
 * Supplies a pager with exactly two pages. Position 0 is a new FollowingFragment titled
 * "FOLLOWING"; any other position is a new FollowersFragment titled "FOLLOWERS".
 */
package notifications;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import following.FollowersFragment;
import following.FollowingFragment;

public class NotificationsAdapter extends FragmentPagerAdapter {
    private Context mContext;


    public NotificationsAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;

    }


    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 yields FollowersFragment; FragmentPagerAdapter calls this
        // only when it holds no fragment for the position.
        if(position==0){return new FollowingFragment();}
        else
        {return new FollowersFragment();}
    }


    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "FOLLOWING";
            case 1:
                return "FOLLOWERS";
            default:
                break;
        }
        // Reached only for positions outside 0 and 1, which cannot occur while getCount returns 2.
        return null;
    }


}
