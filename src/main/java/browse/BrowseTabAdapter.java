/*
 * Feeds the browse pager. Every requested position yields a fresh ProfilesBrowseFragment, and
 * getCount fixes the pager at one page, so the page shown is titled HOME.
 */
package browse;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.Friendlo.experiment.R;

public class BrowseTabAdapter extends FragmentPagerAdapter {

    private  Context mContext;

    public BrowseTabAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position){
        Fragment fragment = new ProfilesBrowseFragment();
        return fragment;
    }

    @Override
    public int getCount() {
        // With one page, only position 0 is requested here or in getPageTitle.
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position){
        switch (position){
            case 0:
                return "HOME";
            case 1:
                return mContext.getString(R.string.TRENDING);
            case 2:
                return mContext.getString(R.string.MATCHS);
            default:
                return null;
        }
    }


}
