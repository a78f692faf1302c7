/*
 * Lists the Match records returned for one user id, paged from the server into
 * MoreFollowingAdapter, with each row showing the match's profile-to-user side. onCreate reads the
 * user id from the intent, wires the adapter and the scroll listener, starts the first load and
 * then builds a toolbar with a back arrow. getFollowing shows any cached list at once, then
 * requests the first page and replaces the list when it arrives. Scrolling near the bottom calls
 * getMoreFollowing, which fetches the next page from an offset equal to the current list size and
 * appends it. The isDownloading flag keeps at most one such page request in flight.
 */
package following;

import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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

public class MoreFollowingController extends AppCompatActivity {


    // adapter for the feed recycler view
    MoreFollowingAdapter adapter;

    // layout manager
    LinearLayoutManager manager;

    // holds the list of cards as objects
    List<Match> matchList = new ArrayList<>();

    private String userId;
    /**
     * Set when the scroll listener starts a page request and cleared in both callbacks of
     * getMoreFollowing. While it is true, further scrolling starts no request.
     */
    private boolean isDownloading = false;
    // scrollview
    RecyclerView recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.morefollowing_view);

        // The id of the user whose list is shown. Both requests send it, and a missing extra
        // leaves it null.
        userId = getIntent().getStringExtra("USER_ID");

        recycler = (RecyclerView) findViewById(R.id.morefollowing_view_list);

        // The adapter must exist before getFollowing runs, because the load's callbacks hand the
        // list straight to it.
        setAdapter();

        // A failure while starting the load is only logged, and the screen still opens with an
        // empty list.
        try {

            getFollowing();

        } catch (Exception e) {

            e.printStackTrace();
        }

        Toolbar toolbar = new Toolbar(this);

        // The height is 168 raw pixels, not density-independent units.
        toolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 168));
        toolbar.setPopupTheme(R.style.AppTheme);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        toolbar.setTitle("Following");
        toolbar.setTitleTextColor(getResources().getColor(R.color.whiteColor));
        toolbar.setVisibility(View.VISIBLE);

        LinearLayout container = (LinearLayout) findViewById(R.id.morefollowing_view_toolbar);
        // Index 0 places the toolbar before any other child of the container.
        container.addView(toolbar, 0);

        // getSupportActionBar on the next line returns this toolbar only because it was registered
        // here first.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The up arrow is present because of setDisplayHomeAsUpEnabled(true). Tinting with
        // SRC_ATOP keeps the arrow's shape and alpha but gives it the title colour.
        Drawable upArrow = toolbar.getNavigationIcon();
        upArrow.setColorFilter(getResources().getColor(R.color.whiteColor), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar's up arrow arrives as android.R.id.home and behaves like the back
            // button.
            case android.R.id.home:

                onBackPressed();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void getFollowing() throws IOException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, JSONException, InstantiationException, InvocationTargetException, ClassNotFoundException, InterruptedException, ExecutionException, TimeoutException, ApiException, ApiException {

        // Cancelled on a cache hit, on the network response or on error.
        final ProgressDialog pd = new ProgressDialog(this);

        pd.setMessage("loading");
        pd.show();

        final String token = Utilities.loadToken(this);

        ProfilesApi profilesApi = new ProfilesApi();


        // The cache key is built from userId and the token, so a cached list belongs to the user
        // requested.
        List<Match> matchList = (List<Match>) ApiInvoker.deserialize(Cache.loadQuery(Cache.buildStringQuery("getFollowing", userId, token), this), "array", Match.class);

        // A cache hit fills the list right away. The network request below still runs and replaces
        // it.
        if (matchList != null) {

            Log.d("MoreController ", "USING CACHE");
            Log.d("Cache Profiles", matchList.size() + "");

            pd.cancel();
            this.matchList.clear();
            // A fresh ArrayList, so that getMoreFollowing can append to it later.
            this.matchList = new ArrayList<>(matchList);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // false makes each row show the match's profile-to-user side.
                    adapter.setProfileImages(MoreFollowingController.this.matchList, false);
                }
            });


        } else {

            Log.d("ProfileFrament ", "NOT USING CACHE");

        }


        MatchApi mapi = new MatchApi();

        // The second argument here is 0 and the third is 100. getMoreFollowing passes the current
        // list size in the second place, so paging advances by the rows already held.
        mapi.userMatchs(userId, 0, 100, new Response.Listener<List<Match>>() {
            @Override
            public void onResponse(List<Match> response) {

                Log.d("FOLLOWING", "DOWNLOAD FOLLOWING LIST");
                Log.d("FOLLOWING", response.toString());
                MoreFollowingController.this.matchList.clear();

                // The response replaces the list, so a cached list shown earlier is discarded
                // rather than merged.
                MoreFollowingController.this.matchList = response;
                pd.cancel();
                adapter.setProfileImages(MoreFollowingController.this.matchList, false);


            }
        }, new Response.ErrorListener() {
            // On error the dialog is cancelled, an alert says so, and the list stays as it was,
            // cached or empty.
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.cancel();
                if (!isFinishing()) {
                    Utilities.showSimpleAlertMessage(MoreFollowingController.this, "", "Loading Error");
                }
            }
        });


    }

    /**
     * Loads the next page for the scroll listener. The caller sets isDownloading before calling,
     * and both callbacks clear it.
     */
    private void getMoreFollowing() throws IOException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, JSONException, InstantiationException, InvocationTargetException, ClassNotFoundException, InterruptedException, ExecutionException, TimeoutException, ApiException, ApiException {

        final ProgressDialog pd = new ProgressDialog(this);

        pd.setMessage("loading");
        pd.show();

        final String token = Utilities.loadToken(this);


        ProfilesApi profilesApi = new ProfilesApi();


        List<Match> matchList = (List<Match>) ApiInvoker.deserialize(Cache.loadQuery(Cache.buildStringQuery("getFollowingtoken" + token), this), "array", Match.class);


        MatchApi mapi = new MatchApi();

        // The offset is the current row count: with 100 rows held, this asks for rows from 100
        // onward.
        mapi.userMatchs(userId, this.matchList.size(), 100, new Response.Listener<List<Match>>() {
            @Override
            public void onResponse(List<Match> response) {

                // Appends to the same list object the adapter already holds, then redraws all
                // rows.
                MoreFollowingController.this.matchList.addAll(response);

                pd.cancel();
                // Clearing the flag here is what lets the next scroll to the bottom fetch another
                // page.
                isDownloading = false;
                adapter.setProfileImages(MoreFollowingController.this.matchList, false);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.cancel();
                // Also cleared on failure, so a later scroll retries the same offset.
                isDownloading = false;
            }
        });


    }


    /**
     * Creates the adapter once, then attaches it to the recycler together with a layout manager
     * and the paging scroll listener.
     */
    private void setAdapter() {

        if (adapter == null) {

            adapter = new MoreFollowingAdapter(this);


        }

        // Called from onCreate on the UI thread, so the runnable runs at once, before getFollowing
        // is called.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                manager = new LinearLayoutManager(MoreFollowingController.this);
                manager.setStackFromEnd(false);

                RecyclerView.OnScrollListener o;


                o = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView view, int dx, int dy) {
                        // determine our visible items and see if we have reached our threshold
                        int visibleItemCount = manager.getChildCount();
                        int totalItemCount = manager.getItemCount();
                        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();

                        // check to see if we have reached our threshold to load more items.
                        if (dy > 0 && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount - 1 && !isDownloading) {

                            // Set before the request so that the rapid onScrolled calls which
                            // follow do not start a second one.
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
                recycler.addOnScrollListener(o);


            }
        });

    }
}
