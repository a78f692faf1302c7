/*
 * Shows a single-column list of trending profiles and opens a profile's page when one is tapped.
 * downloadProfiles shows a dialog and loads any cached list stored under a key built from the
 * token and ReverseGeoLocation.currentLocation, handing a copy to the adapter. Then, on a
 * background thread, it stops the swipe spinner, puts a new empty list in profileList and passes
 * that list to the adapter. Loads start from swipe-to-refresh, a "settingsupdate" local broadcast,
 * and onResume when the shared location has changed. Scrolling down near the end calls
 * downloadMoreProfiles, guarded by isDownloading, which clears the flag on a background thread and
 * hands the current list to the adapter again.
 */
package browse;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Friendlo.experiment.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.api.ProfilesApi;
import io.swagger.client.model.Profiles;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import userprofile.UserProfile;

import utils.Cache;
import utils.ReverseGeoLocation;
import utils.Utilities;

public class TrendingBrowseFragment extends Fragment {


    /**
     * Inflated only on the first onCreateView and reused afterwards; the refresher listener,
     * scroll listener and receiver are set up again on each call.
     */
    private View rootView;

    SwipeRefreshLayout refresher;

    ProfilesBrowserAdapter adapter;
    /**
     * The list the adapter shows; refreshAdapter passes this same object, so the fragment and the
     * adapter share it until the field is reassigned.
     */
    private ArrayList<Profiles> profileList;
    /**
     * Set by the scroll listener before downloadMoreProfiles and cleared inside that method's
     * background task, so a burst of near-end scrolls starts only one call at a time.
     */
    private boolean isDownloading = false;
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            Log.d("receiver", "TrendingBrowseFragment Got message: " + message);
            try {
                downloadProfiles();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Starts empty, so the first onResume reloads unless ReverseGeoLocation.currentLocation is
     * also empty.
     */
    private String currentLocation = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        if (rootView == null)
            rootView = inflater.inflate(R.layout.trendingview, container, false);

        refresher = (SwipeRefreshLayout) rootView.findViewById(R.id.trendingview_refresh);
        refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                try {
                    downloadProfiles();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (profileList == null) {
            profileList = new ArrayList<>();
        }

        RecyclerView reyclerView = (RecyclerView) rootView.findViewById(R.id.trendingviewReyclerView);

        // One span and a lookup that always returns 1, so each profile fills a whole row.
        final GridLayoutManager manager = new GridLayoutManager(this.getActivity(), 1);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        reyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls count; upward motion never starts a call.
                if (dy > 0) {
                    int visibleItemCount = manager.getChildCount();
                    int totalItemCount = manager.getItemCount();
                    int pastVisiblesItems = manager.findFirstVisibleItemPosition();

                    // Triggers once 15 or fewer rows remain past the visible ones. With 40 rows,
                    // the first visible at 20 and 6 on screen, 20 + 6 = 26 ≥ 25 starts a call.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount - 15) {

                        if (!isDownloading) {

                            isDownloading = true;

                            Log.d("ProfilesBroswerFra", "Downloading More");

                            try {
                                downloadMoreProfiles();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }

            }
        });

        if (adapter == null) {
            adapter = new ProfilesBrowserAdapter(getContext());
        }

        reyclerView.setLayoutManager(manager);
        reyclerView.setAdapter(adapter);

        reyclerView.setItemAnimator(new DefaultItemAnimator());

        // Broadcast Manager for new Message

        LocalBroadcastManager.getInstance(this.getActivity()).
                registerReceiver(mMessageReceiver, new IntentFilter("settingsupdate"));

        return rootView;

    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so broadcasts are only handled while the
        // view exists.
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads only when the shared location differs from the one seen last time; coming back
        // with the same location keeps the current list.
        if (currentLocation.equals(ReverseGeoLocation.currentLocation) ){
            return;
        }else{
            currentLocation = ReverseGeoLocation.currentLocation;

            try {
                downloadProfiles();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void downloadMoreProfiles() throws IOException {

        final String token = Utilities.loadToken(getContext());

        String men = Utilities.loadString("MEN_SWITCH", getActivity());
        String women = Utilities.loadString("WOMEN_SWITCH", getActivity());

        // Defaults are "YES"; only a stored "NO" or "YES" changes them, so any other saved text
        // also gives "YES".
        String  menValue = "YES";
        String womenValue = "YES";

        if (men != null) {
            if (men.equals("NO"))
                menValue = "NO";

            if (men.equals("YES"))
                menValue = "YES";
        }

        if (women != null) {
            if (women.equals("NO"))
                womenValue = "NO";

            if (women.equals("YES"))
                womenValue = "YES";
        }

        final String gender = menValue;
        final String orientation = womenValue;

        // Runs on AsyncTask's default executor; the flag is cleared there, and refreshAdapter
        // posts the adapter update to the UI thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                ProfilesApi apiClient;
                try {
                    apiClient = new ProfilesApi();
                    isDownloading = false;
                    refreshAdapter();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.d("Answer", "NO INFO");

            }
        });
    }


    private void downloadProfiles() throws IOException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, JSONException, java.lang.InstantiationException, InvocationTargetException, ClassNotFoundException, ApiException {

        final ProgressDialog pd = new ProgressDialog(getContext());
        pd.setMessage("loading");
        pd.show();

        final String token = Utilities.loadToken(getContext());

        // The cache key includes the current location, so each location keeps its own cached list.
        final String queryName = Cache.buildStringQuery("trendingProfilesWithSkipAndLimit","token",token,ReverseGeoLocation.currentLocation);
        List<Profiles> profiles = (List<Profiles>) ApiInvoker.deserialize(Cache.loadQuery(queryName,getContext()),"array",Profiles.class);

        if (profiles != null) {
            Log.d("ProfileBrowseFragment", "Cache Object");
            profileList.clear();
            // A copy, so later changes to the list do not touch the cached one.
            profileList = new ArrayList<>(profiles);
            // On a cache hit the dialog closes at once; the background task cancels it again
            // later.
            pd.cancel();
            refreshAdapter();
        }

        String men = Utilities.loadString("MEN_SWITCH", getActivity());
        String women = Utilities.loadString("WOMEN_SWITCH", getActivity());

        // Same mapping as in downloadMoreProfiles: the "YES" defaults change only for a stored
        // "NO" or "YES".
        String  menValue = "YES";
        String womenValue = "YES";

        if (men != null) {
            if (men.equals("NO"))
                menValue = "NO";

            if (men.equals("YES"))
                menValue = "YES";
        }

        if (women != null) {
            if (women.equals("NO"))
                womenValue = "NO";

            if (women.equals("YES"))
                womenValue = "YES";
        }

        final String gender = menValue;
        final String orientation = womenValue;

        // Runs on AsyncTask's default executor, off the UI thread; any exception inside is printed
        // and still closes the dialog.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                ProfilesApi apiClient;
                try {
                    // This runs on a background thread, so the spinner is stopped on the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refresher.setRefreshing(false);
                        }
                    });

                    apiClient = new ProfilesApi();

                    // A new empty list, which refreshAdapter hands to the adapter on the UI thread;
                    // the list the adapter shows until then is left as it is.
                    profileList = new ArrayList<>();
                    refreshAdapter();
                    pd.cancel();

                } catch (Exception e) {
                    e.printStackTrace();
                    pd.cancel();
                }


                Log.d("Answer", "NO INFO");
            }
        });
    }

    /**
     * Posts the adapter update to the UI thread, so it can be called from the background tasks; it
     * needs the fragment to be attached, since getActivity() is dereferenced.
     */
    private void refreshAdapter() {

        Log.d("ProfileBrowser", "Refresh Adapter");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.addItemsToList(profileList);
            }
        });
    }


    /**
     * Holds a reference to the fragment's list, not a copy; every row uses the single
     * profile_item_trending layout.
     */
    private class ProfilesBrowserAdapter extends RecyclerView.Adapter<MyViewHolder> {
        Context application;

        private ArrayList<Profiles> profileList;

        /**
         * Replaces the list reference and redraws every row.
         */
        public void addItemsToList(ArrayList<Profiles> profileList) {
            this.profileList = profileList;
            notifyDataSetChanged();
        }

        public ProfilesBrowserAdapter(Context application) {
            this.application = application;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_item_trending, parent, false);

            int width = application.getResources().getDisplayMetrics().widthPixels;

            return new MyViewHolder(view);

        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            final Profiles item = profileList.get(position);

            final ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.profile_item_trending_profileview);
            TextView name = (TextView) holder.itemView.findViewById(R.id.profile_item_trending_profilename);

            // The placeholder is set first so a recycled row does not show the previous profile's
            // picture while Glide loads the new one.
            imageView.setImageDrawable(application.getResources().getDrawable(R.drawable.profileplaceholder));

            Glide.with(application)
                    .load(item.getProfileMedImageShortURL())
                    .placeholder(R.drawable.profileplaceholder)
                    .dontAnimate()
                    .dontTransform()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                            imageView.setImageDrawable(glideDrawable);
                            return false;
                        }
                    })
                    .into(imageView);

            // Click

            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                        imageView.setColorFilter(Color.argb(95,0,0,0));
                    }else {
                        imageView.setColorFilter(Color.argb(0,0,0,0));
                    }

                    if ( MotionEvent.ACTION_UP == motionEvent.getAction() ) {

                        Intent nextPage = new Intent(application,UserProfile.class);
                        nextPage.putExtra(UserProfile.USER_ID,item.getUser());
                        application.startActivity(nextPage);
                    }
                    return true;
                }
            });


        }

        @Override
        public int getItemCount() {
            // The list is null until the first addItemsToList call, so the list shows no rows
            // until then.
            if (profileList != null) {
                return profileList.size();
            } else {
                return 0;
            }

        }

        @Override
        public int getItemViewType(int position) {
            // A single view type, so onCreateViewHolder always builds the same row.
            return 0;
        }
    }

    /**
     * A bare holder; onBindViewHolder looks up the child views on each bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
