/*
 * Shows recommended profiles grouped under location headings in a three-column grid, and opens a
 * location filter or a profile page when one is tapped. downloadProfiles first shows any cached
 * recommendations, then calls ProfilesApi.recommendProfiles with the stored token, the two gender
 * switches and the stored from and to numbers. It caches the answer and hands it to the adapter
 * through refreshAdapter on the UI thread. A load starts on swipe-to-refresh, on a
 * "settingsupdate" local broadcast, once 30 seconds after the view is created, and in onResume
 * when ReverseGeoLocation.currentLocation has changed.
 */
package browse;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import browse.profiles_location.FilterProfileBrowse;

import com.Friendlo.experiment.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fasterxml.jackson.core.JsonProcessingException;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.api.ProfilesApi;
import io.swagger.client.model.LocationResult;
import io.swagger.client.model.Profiles;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import userprofile.UserProfile;

import utils.Cache;
import utils.ReverseGeoLocation;
import utils.Utilities;

public class ProfilesBrowseFragment extends Fragment{

    private View rootview;

    /**
     * Its spinner is turned off at the start of every downloadProfiles call, so the progress
     * dialog takes over as the sign of loading.
     */
    SwipeRefreshLayout refresher;
    /**
     * Created once per fragment and kept when the view is rebuilt, so its rows survive; the grid
     * manager is recreated with each view.
     */
    ProfilesBrowserAdapter adapter;
    /**
     * Held in a field because the adapter installs its span lookup on it each time the rows
     * change, so it must be the manager of the current view.
     */
    GridLayoutManager manager;
    private boolean isDownloading = false;
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so it only acts while the view
     * exists. It refreshes the reverse-geocoded location first; if that throws, the error is
     * printed and the profiles are still reloaded.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            Log.d("receiver", "ProfilesBrowseFragment Got message: " + message);
            try {
                ReverseGeoLocation.reverseGeoLocation(getActivity());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                downloadProfiles();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * The location groups last handed to the adapter; each cached or network result replaces the
     * field rather than adding to it.
     */
    private List<LocationResult> resultsFragment;
    /**
     * Starts empty, so the first onResume reloads unless ReverseGeoLocation.currentLocation is
     * also empty.
     */
    private String currentLocation = "";
    /**
     * Created for each view in onCreateView and cancelled in onDestroyView, so a rebuilt view gets
     * its own one-shot load.
     */
    private Timer updatelocation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.profileslist,container,false);

        refresher = (SwipeRefreshLayout)rootview.findViewById(R.id.profileslist_refresh);

        // A pull-to-refresh runs a full load: cached results first, then the network answer.
        refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d("ProfileBrowseFragment","REFRESH");
                try {
                    downloadProfiles();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // One-shot reload 30 seconds after the view is created; onDestroyView cancels it.
        updatelocation = new Timer();
        updatelocation.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d("Timer GPS ", "ONCE");

                // The timer has its own thread; the load shows a dialog, so it is posted to the UI
                // thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            downloadProfiles();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }, TimeUnit.SECONDS.toMillis(30) );


        // Kept across view rebuilds, so a returning view keeps the previous groups until the next
        // load replaces them.
        if (resultsFragment == null){
            resultsFragment = new ArrayList<>();
        }

        RecyclerView reyclerView = (RecyclerView)rootview.findViewById(
                R
                        .id.profileslistRecycler);

        // Three columns; a location row asks for all three and a profile cell for one, through the
        // lookup the adapter sets.
        manager = new GridLayoutManager(this.getActivity(), 3);

        if (adapter == null){
            adapter = new ProfilesBrowserAdapter(getContext());
        }



        reyclerView.setLayoutManager(manager);
        reyclerView.setAdapter(adapter);



        reyclerView.setItemAnimator(new DefaultItemAnimator());

        // Broadcast Manager for new Message

        LocalBroadcastManager.getInstance(this.getActivity()).
                registerReceiver(mMessageReceiver, new IntentFilter("settingsupdate"));

        return rootview;
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops the 30-second load if it has not fired yet, so it cannot run after the
        // view is gone.
        updatelocation.cancel();
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads only when the shared location differs from the one seen last time; coming back
        // with the same location keeps the current list.
        if (currentLocation.equals(ReverseGeoLocation.currentLocation)){
            return;
        }else {

            currentLocation = ReverseGeoLocation.currentLocation;

            try {
                downloadProfiles();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows cached results at once if any exist, then requests fresh ones and replaces the list
     * when they arrive. The cached path dismisses the dialog early; the network path dismisses it
     * again on success or failure.
     */
    private void downloadProfiles() throws IOException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, JSONException, java.lang.InstantiationException, InvocationTargetException, ClassNotFoundException, ApiException {

        refresher.setRefreshing(false);
        final ProgressDialog pd = new ProgressDialog(getContext());
        pd.setMessage("loading");
        pd.show();


        String token = Utilities.loadToken(getContext());

        // A switch that was never saved counts as "YES"; any stored value is passed on unchanged.
        String men = Utilities.loadString("MEN_SWITCH",getActivity());
        String women = Utilities.loadString("WOMEN_SWITCH",getActivity());

        if (men == null){
            men = "YES";
        }

       if (women == null){
           women = "YES";
       }

        String menValue = men;
        String womenValue = women;


        // Reads the answer that onResponse stores under this key; when nothing is cached the
        // result is null and only the network request follows.
        List<LocationResult> results    = (List<LocationResult>) ApiInvoker.deserialize(Cache.loadQuery("RECOMMENDATIONS_RESULT",getContext()),"array",LocationResult.class);
        if (results != null){
            Log.d("ProfileBrowseFragment","Cache Object");
            resultsFragment.clear();
            // A new list object holding the cached groups, which then goes to the adapter.
            resultsFragment = new ArrayList<>(results);
            pd.dismiss();
            refreshAdapter();
        }

        // Both bounds are optional: an absent value stays null and is sent as null, while "18"
        // becomes 18. A stored value that is not a whole number makes Integer.valueOf throw
        // NumberFormatException, which every caller's catch block prints.
        String fromString = Utilities.loadString("FROM_STRING",getActivity());
        String toString = Utilities.loadString("TO_STRING",getActivity());
        Integer fromInt = null;
        Integer toInt = null;

        if(fromString != null){
            fromInt = Integer.valueOf(fromString);
        }

        if (toString != null){
            toInt = Integer.valueOf(toString);
        }


        Log.d("PROFILES","MEN VALUE " + menValue);
        Log.d("PROFILES","WOMEN VALUE "+ womenValue);

        ProfilesApi api = new ProfilesApi();
        // On failure the dialog is dismissed and the error shown; the list keeps its old contents.
        api.recommendProfiles(token, menValue, womenValue, fromInt, toInt, new Response.Listener<List<LocationResult>>() {
            @Override
            public void onResponse(List<LocationResult> response) {

                // Dismissed before the attachment check, so the dialog closes even when the screen
                // has been left.
                pd.dismiss();

                // The user may have left the screen before the answer came.
                if (getActivity() == null) {
                    return;
                }

                try {
                    // Saved under the key read at the start of downloadProfiles, so the next load
                    // can show this answer at once; a serialization error is printed and the list
                    // is still shown.
                    Cache.saveQueryObject("RECOMMENDATIONS_RESULT",response,getContext());
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                resultsFragment.clear();
                // The response object itself becomes the fragment's list, with no copy.
                resultsFragment = response;

                Log.d("RESULTS RECOMMENDATIONS","SIZE " + response.size() );

                refreshAdapter();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                if (getActivity() != null) {
                    Utilities.showSimpleAlertMessage(getActivity(), error.getMessage(), "Error");
                }
            }
        });
    }

    /**
     * Posts the adapter update to the activity's UI thread, so it may be called from any thread;
     * it needs the fragment to be attached, since getActivity() is dereferenced.
     */
    private void refreshAdapter(){
        Log.d("ProfileBrowser","Refresh Adapter");

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.addItemsToList(resultsFragment);
            }
        });
    }




    /**
     * Shows location header rows and profile cells in one flat list. typeList and objectOfList run
     * in parallel: entry i of typeList is 0 for a LocationResult header and 1 for a Profiles cell
     * stored at the same index of objectOfList.
     */
    private class ProfilesBrowserAdapter extends RecyclerView.Adapter<MyViewHolder> {
        Context application;

        /**
         * The groups last passed in; getItemCount recomputes the row count from them.
         */
        private List<LocationResult> locationResults = new ArrayList<LocationResult>();
        private List<Integer> typeList = new ArrayList<>();
        private List<Object> objectOfList = new ArrayList<>();

        /**
         * Rebuilds the flat rows: each group adds its header and then one row per profile. For
         * groups with 2 and 4 profiles the types are 0,1,1,0,1,1,1,1, eight rows, with headers at
         * positions 0 and 3.
         */
        public void addItemsToList(List<LocationResult> locationResults1) {

            locationResults.clear();
            typeList.clear();
            objectOfList.clear();

            locationResults = locationResults1;

            for (LocationResult results: locationResults) {

                typeList.add(0);
                objectOfList.add(results);

                List<Profiles> profilesList = results.getListOfResults();

                for (Profiles profiles: profilesList) {
                    objectOfList.add(profiles);
                    typeList.add(1);
                }
            }

            // Set on the current manager with every rebuild; it reads typeList, so headers span
            // all three columns and profiles take one, matching the rows that notifyDataSetChanged
            // announces.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    if (typeList.get(position) == 0){
                        return 3;
                    }else {
                        return 1;
                    }
                }
            });


            notifyDataSetChanged();

        }

        @Override
        public int getItemViewType(int position) {
            // The values 0 and 1 select the header and profile layouts in onCreateViewHolder.
            return typeList.get(position);
        }

        public ProfilesBrowserAdapter(Context application) {
            this.application = application;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            Log.d("ProfileFragment", "TYPE: " + viewType );

            // Header rows get a fixed height of 50 dp, converted by dpToPx.
            if (viewType == 0){

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reccomendation_location, parent, false);
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                params.height = dpToPx(50);
                view.setLayoutParams(params);

                return new MyViewHolder(view);
            }

            // Item-Cell
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profileitem, parent, false);

            // A profile cell is one third of the screen width tall, the width of one of three
            // columns; on a 1080-pixel-wide screen that is 1080 / 3 = 360 pixels.
            int width = application.getResources().getDisplayMetrics().widthPixels;

            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            params.height = width/3 ;
            view.setLayoutParams(params);

            return new MyViewHolder(view);
        }


        /**
         * Converts with the screen's horizontal physical dpi over the 160 baseline rather than the
         * logical density; at 320 xdpi, 50 dp gives round(50 × 2) = 100 pixels.
         */
        public int dpToPx(int dp) {
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
            return px;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            final Integer type = typeList.get(position);

            if (type == 0){
                final LocationResult item = (LocationResult) objectOfList.get(position);

                TextView textView = (TextView) holder.itemView.findViewById(R.id.reccomendation_location_title);
                textView.setText(item.getName());

                TextView button = (TextView)holder.itemView.findViewById(R.id.reccomendation_location_button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the location filter screen; the location name is sent as both the
                        // name and the address extra.
                        Intent changeLocation = new Intent(application, FilterProfileBrowse.class);
                        changeLocation.putExtra(FilterProfileBrowse.NAME,item.getName());
                        changeLocation.putExtra(FilterProfileBrowse.ADDRESS,item.getName());

                        application.startActivity(changeLocation);

                    }
                });

            }

            if (type == 1){

                final Profiles contentItem = (Profiles) objectOfList.get(position);

                final ImageView contentView = (ImageView) holder.itemView.findViewById(R.id.profileitemImageView);

                TextView contentName = (TextView) holder.itemView.findViewById(R.id.profileItemTextView);

                // The placeholder is set first so a recycled cell does not show the previous
                // profile's picture while Glide loads the new one.
                contentView.setImageDrawable(application.getResources().getDrawable(R.drawable.profileplaceholder));

                // RESULT keeps the final decoded image in Glide's disk cache, and dontTransform
                // keeps Glide from cropping or fitting it.
                Glide.with(application)
                        .load(contentItem.getProfileMedImageShortURL())
                        .placeholder(R.drawable.profileplaceholder)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .dontTransform()
                        .dontAnimate()
                        .into(contentView);

                contentName.setText(contentItem.getProfileName());

                // Click
                holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {

                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                            contentView.setColorFilter(Color.argb(95,0,0,0));
                        }else {
                            contentView.setColorFilter(Color.argb(0,0,0,0));
                        }

                        if ( MotionEvent.ACTION_UP == motionEvent.getAction() ) {

                            Intent nextPage = new Intent(application,UserProfile.class);
                            nextPage.putExtra(UserProfile.USER_ID,contentItem.getUser());
                            application.startActivity(nextPage);
                        }
                        return true;
                    }
                });
            }


        }

        @Override
        public int getItemCount() {

            // Derived from locationResults rather than typeList; both give groups plus profiles,
            // e.g. 2 + 6 = 8 rows for groups of 2 and 4 profiles.
            int count = 0;

            for (LocationResult l: locationResults) {
                List<Profiles> profilesList = l.getListOfResults();

                count += profilesList.size();
            }

            int itemcount = count + locationResults.size();

            Log.d("GET ITEM COUNT","RESULTS " + locationResults.size() );

            return itemcount;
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
