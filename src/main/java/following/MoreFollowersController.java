/*
 * An activity that shows the followers of the user whose id arrives in the USER_ID intent extra,
 * under a toolbar it builds in code. onCreate reads the id and sets up the recycler through
 * setAdapter. It then calls getFollowing and adds the toolbar, whose up arrow
 * onOptionsItemSelected maps to back. getFollowing shows rows cached under this user and the
 * token, then requests the first 100 followers of userId. Near the end of the list,
 * getMoreFollowing appends the next 100. isDownloading allows one page request at a time, and
 * matchList holds the rows every step replaces or grows.
 */
package following;

import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.Friendlo.experiment.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.api.MatchApi;
import io.swagger.client.api.ProfilesApi;
import io.swagger.client.model.Match;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import utils.Cache;
import utils.Utilities;

public class MoreFollowersController extends AppCompatActivity  {

    RecyclerView recycler;
    LinearLayoutManager manager;
    MoreFollowingAdapter adapter;
    /**
     * Shown rows. Its size is the start of each next page request.
     */
    List<Match> matchList = new ArrayList<>();

    private String userId;
    /**
     * Set by the scroll listener when a page starts and reset by that page's callbacks.
     */
    private boolean isDownloading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.morefollowing_view);

        // getStringExtra returns null when the extra is absent; the id is used as-is for the cache
        // key and every request.
        userId=getIntent().getStringExtra("USER_ID");

        Log.d("MoreFollowersController","MoreFollowersController");
        recycler = (RecyclerView) findViewById(R.id.morefollowing_view_list);
        // The adapter must exist before getFollowing, whose cache branch and response both call
        // it.
        setAdapter();
        try {
            getFollowing();
        } catch (Exception e) {
            e.printStackTrace();
        }


        Toolbar toolbar = new Toolbar(this);
        // LayoutParams sizes are in pixels, so the toolbar is 168 px tall on every screen density.
        toolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 168));
        toolbar.setPopupTheme(R.style.AppTheme);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        toolbar.setTitle("Followers");
        toolbar.setTitleTextColor(getResources().getColor(R.color.whiteColor));
        toolbar.setVisibility(View.VISIBLE);

        LinearLayout toolbarhold=(LinearLayout) findViewById(R.id.morefollowing_view_toolbar);
        // Index 0 places the toolbar before any other child of the container.
        toolbarhold.addView(toolbar, 0);


        // The toolbar must become the support action bar before getSupportActionBar() can enable
        // its up arrow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This must follow setDisplayHomeAsUpEnabled, which gives the toolbar the navigation icon
        // tinted here.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.whiteColor), PorterDuff.Mode.SRC_ATOP);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow arrives as android.R.id.home and acts like the back key.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * The cache lookup is keyed by userId and the token, so only rows cached for this user's
     * followers show before the network result replaces them.
     */
    private void getFollowing() throws IOException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, JSONException, java.lang.InstantiationException, InvocationTargetException, ClassNotFoundException, ApiException {

        // One dialog per load. A cache hit or either network callback closes it.
        final ProgressDialog pd = new ProgressDialog(MoreFollowersController.this);
        pd.setMessage("loading");
        pd.show();

        String token = Utilities.loadToken(MoreFollowersController.this);
        ProfilesApi prApi = new ProfilesApi();


        //CACHE DISPLAY
        final List<Match> li = (List<Match>) ApiInvoker.deserialize(Cache.loadQuery(Cache.buildStringQuery("getFollowers", userId, token), MoreFollowersController.this),
                "array", Match.class);
        // li is null when nothing was cached under this user and token, so only the response fills
        // the list.
        if (li != null) {
            Log.d("MoreController ", "USING CACHE");
            Log.d("Cache Profiles", String.valueOf(li.size()));
            // On a hit the dialog closes at once, while the network request below still replaces
            // the rows.
            pd.cancel();
            matchList.clear();
            // A new ArrayList gives later page appends a list created here.
            matchList = new ArrayList<>(li);

            // From onCreate this already runs on the main thread, so the task runs at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.setProfileImages(matchList,true);
                }
            });

        } else {
            Log.d("ProfileFrament ", "NOT USING CACHE");
        }


        //NETWORK CALL

        MatchApi cApi = new MatchApi();

        // Start 0 and count 100 ask for the first page of userId's followers. getMoreFollowing
        // uses the same call with a later start.
        cApi.userReceivedMatchs(userId, 0, 100,
                new com.android.volley.Response.Listener<List<Match>>() {
                    @Override
                    public void onResponse(List<Match> response) {

                        Log.d("FOLLOWERS", "DOWNLOAD FOLLOWERS LIST");
                        Log.d("FOLLOWERS", response.toString());

                        // The response replaces the cached rows entirely.
                        matchList.clear();
                        matchList = response;
                        pd.cancel();
                        adapter.setProfileImages(matchList,true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.cancel();
                        // No alert is shown once the activity is finishing, for example after back
                        // was pressed while loading.
                        if (!isFinishing()) {
                            Utilities.showSimpleAlertMessage(MoreFollowersController.this, "", "Loading Error");
                        }
                    }
                });

    }



    /**
     * Appends the next 100 followers of userId. The scroll listener sets isDownloading before
     * calling, and both callbacks clear it.
     */
    private void getMoreFollowing() throws IOException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, JSONException, java.lang.InstantiationException, InvocationTargetException, ClassNotFoundException, InterruptedException, ExecutionException, TimeoutException, ApiException, ApiException {

        final ProgressDialog pd = new ProgressDialog(MoreFollowersController.this);
        pd.setMessage("loading");
        pd.show();

        String token = Utilities.loadToken(MoreFollowersController.this);
        ProfilesApi prApi = new ProfilesApi();


        List<Match> li = (List<Match>) ApiInvoker.deserialize(Cache.loadQuery(Cache.buildStringQuery("getFollowingtoken" + token), MoreFollowersController.this),
                "array", Match.class);


        MatchApi cApi = new MatchApi();
        // With 200 rows loaded, the start is 200, so this asks for 100 rows from position 200 and
        // appends them.
        cApi.userReceivedMatchs(userId, matchList.size(), 100,
                new com.android.volley.Response.Listener<List<Match>>() {
                    @Override
                    public void onResponse(List<Match> response) {

                        matchList.addAll(response);
                        pd.cancel();
                        // Cleared after the append, so the next trigger uses the new size as its
                        // start.
                        isDownloading = false;

                        adapter.setProfileImages(matchList,true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.cancel();
                        // Cleared on error too, so a later downward scroll near the end retries
                        // from the same start.
                        isDownloading = false;
                    }
                });

    }



    /**
     * Builds the adapter once, then attaches a manager, animator, the adapter and a paging scroll
     * listener on the UI thread.
     */
    private void setAdapter() {

        if (this.adapter == null) {
            adapter = new MoreFollowingAdapter(MoreFollowersController.this);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The scroll listener reads this field, so it measures the manager attached here.
                manager = new LinearLayoutManager(MoreFollowersController.this);
                manager.setStackFromEnd(false);

                RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Example: 6 rows on screen, first visible 93, 100 items. Then 6 + 93 = 99
                        // >= 99, so scrolling down requests rows from 100 on.
                        int childcount = manager.getChildCount();
                        int lastPosition = manager.getItemCount();
                        int position = manager.findFirstVisibleItemPosition();

                        // Pages once the last row is in view, while no page is already loading.
                        if (dy > 0 && (childcount + position) >= lastPosition - 1 && !isDownloading) {
                            isDownloading = true;
                            try {
                                getMoreFollowing();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };

                recycler.setLayoutManager(manager);
                recycler.setItemAnimator(new DefaultItemAnimator());
                recycler.setAdapter(adapter);
                // This is called once from onCreate, so one listener is attached.
                recycler.addOnScrollListener(scrollListener);
            }
        });

    }



}
