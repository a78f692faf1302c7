/*
 * Lists the profiles for one location, given by the NAME and ADDRESS intent extras, in a
 * three-column grid topped by a full-width header row that shows the name. downloadProfiles shows
 * results cached under "LOCATION_RESULTS_" plus the address, then requests the first 150 profiles
 * through ProfilesApi using the saved MEN_SWITCH, WOMEN_SWITCH, FROM_STRING and TO_STRING
 * settings, caches the response and replaces resultsFragment. Swipe-to-refresh, a "settingsupdate"
 * local broadcast and a changed location in onResume all rerun it, while scrolling near the end
 * requests a further page at offset resultsFragment.size(). Every path ends in refreshAdapter,
 * which passes resultsFragment to the adapter on the UI thread.
 */
package browse.profiles_location;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Friendlo.experiment.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fasterxml.jackson.core.JsonProcessingException;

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

public class FilterProfileBrowse extends AppCompatActivity {

    FilterProfileBrowseAdapter adapter;
    GridLayoutManager manager;
    private boolean isDownloading = false;
    SwipeRefreshLayout refresher;

    /**
     * Extra keys that callers put on the starting intent; ADDRESS selects the results and NAME
     * supplies the titles.
     */
    public static String ADDRESS = "ADDRESS";
    public static String NAME = "NAME";

    /**
     * Read once in onCreate: GET_NAME titles the toolbar and the header row, and GET_ADDRESS goes
     * into every request and the cache key.
     */
    private String GET_NAME;
    private String GET_ADDRESS;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.profileslist);

        GET_NAME = getIntent().getStringExtra(NAME);
        GET_ADDRESS = getIntent().getStringExtra(ADDRESS);

        refresher = (SwipeRefreshLayout) findViewById(R.id.profileslist_refresh);
        // A pull reruns the first-page load; downloadProfiles stops the spinner at once and shows
        // a progress dialog instead.
        refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d("ProfileBrowseFragment", "REFRESH");

                try {
                    downloadProfiles();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        // resultsFragment has no initializer, so it is created here before any download or binding
        // reads it.
        if (resultsFragment == null) {
            resultsFragment = new ArrayList<Profiles>();
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.profileslistRecycler);

        manager = new GridLayoutManager(this, 3);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    int visibleItemCount = manager.getChildCount();
                    int totalItemCount = manager.getItemCount();
                    int pastVisibleItems = manager.findFirstVisibleItemPosition();

                    Log.d("ProfilesBrowseFramgnent", "Scrolling");

                    // totalItemCount includes the header row: with 12 children visible from
                    // position 100 of 121 items, 112 >= 106 starts a load.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount - 15) {
                        if (!isDownloading) {
                            // The flag is checked and set together so that the scroll events that
                            // follow do not start a second request.
                            isDownloading = true;
                            Log.d("ProfilwBrowserFragment", "Downloading More");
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
            adapter = new FilterProfileBrowseAdapter(this);
        }

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Every "settingsupdate" local broadcast reloads the first page, picking up the filter
        // values saved since the last load.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("settingsupdate"));

        // The toolbar is built in code with a fixed 168 px height and inserted first in the
        // profilelist_toolbar layout, which starts hidden and is made visible here.
        Toolbar localToolbar = new Toolbar(FilterProfileBrowse.this);
        localToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 168));
        localToolbar.setPopupTheme(R.style.AppTheme);
        localToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        localToolbar.setTitle(GET_NAME);
        localToolbar.setTitleTextColor(getResources().getColor(R.color.whiteColor));
        localToolbar.setVisibility(View.VISIBLE);

        LinearLayout toolbarLayout = (LinearLayout) findViewById(R.id.profilelist_toolbar);

        toolbarLayout.setVisibility(View.VISIBLE);
        toolbarLayout.addView(localToolbar, 0);

        // Making it the support action bar is what routes the up arrow to onOptionsItemSelected as
        // android.R.id.home.
        this.setSupportActionBar(localToolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must follow setDisplayHomeAsUpEnabled, which gives the toolbar the navigation icon that
        // is tinted white here.
        localToolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.whiteColor), PorterDuff.Mode.SRC_ATOP);

    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The up arrow behaves like the back button instead of launching a parent activity.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("receiver", "ProfilesBrowseFragment Got message: " + intent.getStringExtra("message"));

            try {
                downloadProfiles();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // Skips reloading when the location is unchanged since the last load.
        if (currentLocation.equals(ReverseGeoLocation.currentLocation)) {
            return;
        } else {
            currentLocation = ReverseGeoLocation.currentLocation;
        }

        try {
            downloadProfiles();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row 0 is the location header and rows 1..n are profile tiles; the count comes from
     * locationResults while binding reads the activity's resultsFragment.
     */
    private class FilterProfileBrowseAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private List<Profiles> locationResults = new ArrayList<>();
        Context application;

        public FilterProfileBrowseAdapter(Context application) {
            this.application = application;
        }


        /**
         * Also installs a span lookup that gives the header all 3 columns and every profile 1,
         * replacing any earlier lookup on each call.
         */
        public void addItemsToList(List<Profiles> items) {
            locationResults = items;

            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return 3;
                    } else {
                        return 1;
                    }
                }
            });

            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            Log.d("ProfileFragment", "TYPE: " + viewType);
            // Header rows get a fixed height of 145 px; profile tiles are a third of the screen
            // width tall, for example 360 px on a 1080 px screen.
            if (viewType == 0) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reccomendation_location, parent, false);

                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();

                params.height = 145;

                itemView.setLayoutParams(params);

            } else {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.profileitem, parent, false);

                int width = application.getResources().getDisplayMetrics().widthPixels;

                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();

                params.height = width / 3;

                itemView.setLayoutParams(params);

            }

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            if (position == 0) {
                // Header row: location title, button hidden
                TextView locationTextView = (TextView) holder.itemView.findViewById(R.id.reccomendation_location_title);

                locationTextView .setText(GET_NAME);

                TextView buttonText = (TextView) holder.itemView.findViewById(R.id.reccomendation_location_button);
                buttonText.setVisibility(View.GONE);

            }
            if (position > 0) {
                // The header occupies position 0, so adapter position 1 maps to resultsFragment
                // index 0.
                final Profiles contentItem = FilterProfileBrowse.this.resultsFragment.get(position - 1);
                final ImageView profileView = (ImageView) holder.itemView.findViewById(R.id.profileitemImageView);
                TextView nameText = (TextView) holder.itemView.findViewById(R.id.profileItemTextView);

                // The placeholder is set directly so a recycled view never shows the previous
                // profile's image while Glide loads.
                profileView.setImageDrawable(application.getResources().getDrawable(R.drawable.profileplaceholder));

                // Both callbacks return false, so Glide still does its default handling;
                // onResourceReady also sets the loaded drawable itself.
                Glide.with(application).load(contentItem.getProfileMedImageShortURL()).placeholder(R.drawable.profileplaceholder).dontAnimate().dontTransform().listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        profileView.setImageDrawable(resource);

                        return false;
                    }
                }).into(profileView);

                nameText.setText(contentItem.getProfileName());



                holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // Any event other than ACTION_DOWN, including move, up and cancel, clears
                        // the alpha-95 tint.
                        if( event.getAction() == MotionEvent.ACTION_DOWN) {
                            profileView.setColorFilter(Color.argb(95, 0, 0, 0));
                        } else {
                            profileView.setColorFilter(Color.argb(0, 0, 0, 0));
                        }

                        // Only ACTION_UP opens the profile, passing the profile's user value under
                        // UserProfile.USER_ID; returning true consumes every event.
                        if( MotionEvent.ACTION_UP == event.getAction()) {
                            Intent intent = new Intent(application, UserProfile.class);

                            intent.putExtra(UserProfile.USER_ID, contentItem.getUser());

                            application.startActivity(intent);
                        }

                        return true;
                    }
                });



            }



        }



        @Override
        public int getItemCount() {
            // The +1 is the header row, so an empty list still shows the header.
            return locationResults.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * Replaced wholesale by downloadProfiles and appended to by downloadMoreProfiles; its size is
     * the offset for the next page.
     */
    private List<Profiles> resultsFragment;
    private String currentLocation = "";

    private void downloadMoreProfiles() throws IOException {
        Log.d("FilterProfileBrowse", "DOWNLOAD MORE PROFILES");
        Log.d("FilterProfileBrowse", "DOWNLOAD MORE PROFILES");
        Log.d("FilterProfileBrowse", "DOWNLOAD MORE PROFILES");
        Log.d("FilterProfileBrowse", "DOWNLOAD MORE PROFILES");
        Log.d("FilterProfileBrowse", "DOWNLOAD MORE PROFILES");
        Log.d("FilterProfileBrowse", "DOWNLOAD MORE PROFILES");
        Log.d("FilterProfileBrowse", "DOWNLOAD MORE PROFILES");
        final String token = Utilities.loadToken(this);

        String MEN_SWITCH = Utilities.loadString("MEN_SWITCH", this);
        String WOMEN_SWITCH = Utilities.loadString("WOMEN_SWITCH", this);

        // A missing switch setting defaults to "YES".
        if (MEN_SWITCH == null) {
            MEN_SWITCH = "YES";
        }

        if (WOMEN_SWITCH == null) {
            WOMEN_SWITCH = "YES";
        }

        String FROM_STRING = Utilities.loadString("FROM_STRING", this);
        String TO_STRING = Utilities.loadString("TO_STRING", this);

        Integer fromInteger, toInteger;

        // A missing bound stays null and is passed through as null; a stored value that is not
        // numeric makes Integer.valueOf throw NumberFormatException, which the scroll listener's
        // IOException catch does not handle.
        if (FROM_STRING != null) {
            fromInteger = Integer.valueOf(FROM_STRING);
        } else {
            fromInteger = null;
        }

        if (TO_STRING != null) {
            toInteger = Integer.valueOf(TO_STRING);
        } else {
            toInteger = null;
        }
        final ProfilesApi profilesApi = new ProfilesApi();
        // Requests up to 150 profiles starting at the number already loaded: with 150 loaded, the
        // next request starts at offset 150, and the response is appended.
        profilesApi.showProfilesLocation(token, MEN_SWITCH, WOMEN_SWITCH, GET_ADDRESS, resultsFragment.size(), 150, fromInteger, toInteger, new Response.Listener<List<Profiles>>() {

            @Override
            public void onResponse(List<Profiles> response) {
                resultsFragment.addAll(response);

                Log.d("RESULTS RECOMMENDATIONS", "SIZE " + response.size());
                refreshAdapter();
                isDownloading = false;
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                isDownloading = false;
            }

        });
    }

    private void downloadProfiles() throws IOException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, JSONException, InstantiationException, InvocationTargetException, ClassNotFoundException, ApiException {

        // Stops the swipe spinner at once; the progress dialog then shows the loading state.
        refresher.setRefreshing(false);

        final String TAG = "ProfileBrowseFragment";

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();

        final String token = Utilities.loadToken(this);

        String MEN_SWITCH = Utilities.loadString("MEN_SWITCH", this);
        String WOMEN_SWITCH = Utilities.loadString("WOMEN_SWITCH", this);

        if (MEN_SWITCH == null) {
            MEN_SWITCH = "YES";
        }

        if (WOMEN_SWITCH == null) {
            WOMEN_SWITCH = "YES";
        }

        // Each address has its own cache entry, so switching locations never shows another
        // location's cached list.
        String query = Cache.loadQuery("LOCATION_RESULTS_" + GET_ADDRESS, this);

        List<Profiles> results = (List<Profiles>) ApiInvoker.deserialize(query, "array", Profiles.class);

        // On a cache hit the dialog closes early and the cached list is shown while the network
        // request still runs.
        if (results != null) {

            Log.d(TAG, "Cache Object");
            resultsFragment.clear();
            resultsFragment = new ArrayList<Profiles>(results);
            pd.dismiss();
            refreshAdapter();
        }

        String FROM_STRING = Utilities.loadString("FROM_STRING", this);
        String TO_STRING = Utilities.loadString("TO_STRING", this);

        Integer fromInteger, toInteger;

        if (FROM_STRING != null) {
            fromInteger = Integer.valueOf(FROM_STRING);
        } else {
            fromInteger = null;
        }

        if (TO_STRING != null) {
            toInteger = Integer.valueOf(TO_STRING);
        } else {
            toInteger = null;
        }

        final ProfilesApi profilesApi = new ProfilesApi();
        // Always fetches from offset 0, so a refresh restarts paging from the first 150 profiles.
        profilesApi.showProfilesLocation(token, MEN_SWITCH, WOMEN_SWITCH, GET_ADDRESS, 0, 150, fromInteger, toInteger, new Response.Listener<List<Profiles>>() {

            @Override
            public void onResponse(List<Profiles> response) {
                pd.dismiss();
                try {
                    Cache.saveQueryObject("LOCATION_RESULTS_" + GET_ADDRESS, response, FilterProfileBrowse.this);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }

                resultsFragment.clear();

                // The response list itself becomes resultsFragment, so later pages are appended to
                // it.
                FilterProfileBrowse.this.resultsFragment = response;

                Log.d("RESULTS RECOMMENDATIONS", "SIZE " + response.size());
                refreshAdapter();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                if (!isFinishing()) {
                    Utilities.showSimpleAlertMessage(FilterProfileBrowse.this, error.getMessage(), "Error");
                }
            }

        });
    }



    /**
     * runOnUiThread runs the update immediately when already on the main thread and posts it
     * otherwise, so callers on any thread can use it.
     */
    private void refreshAdapter() {
        Log.d("ProfileBrowser", "Refresh Adapter");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.addItemsToList(resultsFragment);
            }
        });
    }

}
