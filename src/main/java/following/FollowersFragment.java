/*
 * Shows, inside a fragment with its toolbar hidden, a scrolling list of Match rows for the
 * signed-in user's followers. onCreateView keeps one inflated view and wires the RecyclerView
 * through setAdapter. It then calls getFollowing, which draws any cached list at once and always
 * asks the server for the first 100. Scrolling down near the end calls getMoreFollowing, which
 * appends the next 100 rows. The isDownloading flag is set by the scroll listener and cleared by
 * both page callbacks, so only one page request runs at a time. matchList is the list each step
 * replaces or grows before handing it to the adapter.
 */
package following;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class FollowersFragment extends Fragment {

    RecyclerView recycler;
    LinearLayoutManager manager;
    MoreFollowingAdapter adapter;
    /**
     * Rows shown so far. Its size is the start of the next page request, so it must hold the
     * server's rows in the order they came.
     */
    List<Match> matchList = new ArrayList<>();

    private String userId;
    private View masterview;
    /**
     * True from the moment a page is requested until that request's success or error callback
     * runs; the scroll listener checks it before starting another page.
     */
    private boolean isDownloading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated only once per fragment instance, so a later onCreateView returns
        // the same view. The rest of this method still runs again on it.
        if (this.masterview == null) {
            this.masterview = inflater.inflate(R.layout.morefollowing_view, container, false);
        }

        LinearLayout toolbar = (LinearLayout) masterview.findViewById(R.id.morefollowing_view_toolbar);
        // The shared layout reserves a toolbar container; here it is hidden, while
        // MoreFollowersController fills it with a toolbar of its own.
        toolbar.setVisibility(View.GONE);

        // The stored signed-in user id; page requests in getMoreFollowing send it.
        userId= Utilities.loadString(Utilities.USER,getActivity());

        Log.d("MoreFollowersController","MoreFollowersController");
        recycler = (RecyclerView) masterview.findViewById(R.id.morefollowing_view_list);
        // This must come before getFollowing, because both the cache branch and the response
        // callback call adapter, and the adapter is created in setAdapter.
        setAdapter();
        try {
            // Any exception from reading the cache or setting up the request is only printed, and
            // the view is still returned.
            getFollowing();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return masterview;
    }




    /**
     * Shows the cache at once if there is an entry, then always starts a network request for the
     * first 100 entries. If the request fails, the dialog is closed and an alert says so.
     */
    private void getFollowing() throws IOException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, JSONException, java.lang.InstantiationException, InvocationTargetException, ClassNotFoundException, ApiException {

        // Each call gets its own dialog. The cache hit and both network callbacks close it.
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("loading");
        pd.show();

        String token = Utilities.loadToken(getActivity());
        ProfilesApi prApi = new ProfilesApi();


        //CACHE DISPLAY
        final List<Match> li = (List<Match>) ApiInvoker.deserialize(Cache.loadQuery(Cache.buildStringQuery("getFollowerstoken" + token), getActivity()),
                "array", Match.class);
        // li is null when the cache lookup gave nothing back; then only the network result fills
        // the list.
        if (li != null) {
            Log.d("MoreController ", "USING CACHE");
            Log.d("Cache Profiles", String.valueOf(li.size()));
            // On a hit the dialog closes at once, so the cached rows can be used while the refresh
            // below still runs.
            pd.cancel();
            matchList.clear();
            // Copying into a new ArrayList means later addAll calls grow a list this fragment
            // created.
            matchList = new ArrayList<>(li);

            // When called from the main thread, as it is from onCreateView, runOnUiThread runs the
            // task straight away.
            getActivity().runOnUiThread(new Runnable() {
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

        // Start 0 and count 100 ask for the first page. This request goes by token, while
        // getMoreFollowing pages by userId.
        cApi.receivedMatchs(token, 0, 100,
                new com.android.volley.Response.Listener<List<Match>>() {
                    @Override
                    public void onResponse(List<Match> response) {

                        Log.d("FOLLOWERS", "DOWNLOAD FOLLOWERS LIST");
                        Log.d("FOLLOWERS", response.toString());

                        // The response replaces the whole list, cached rows included, so cached
                        // and fresh rows never mix.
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
                        // The alert needs an attached activity. After the fragment is detached,
                        // getActivity() returns null, so the error then passes silently.
                        if (isAdded()) {
                            Utilities.showSimpleAlertMessage(getActivity(), "", "Loading Error");
                        }
                    }
                });

    }



    /**
     * Fetches up to 100 more followers for userId and appends them. The scroll listener sets
     * isDownloading before calling, and each callback clears it.
     */
    private void getMoreFollowing() throws IOException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, JSONException, java.lang.InstantiationException, InvocationTargetException, ClassNotFoundException, InterruptedException, ExecutionException, TimeoutException, ApiException, ApiException {

        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("loading");
        pd.show();

        String token = Utilities.loadToken(getActivity());
        ProfilesApi prApi = new ProfilesApi();


        List<Match> li = (List<Match>) ApiInvoker.deserialize(Cache.loadQuery(Cache.buildStringQuery("getFollowingtoken" + token), getActivity()),
                "array", Match.class);


        MatchApi cApi = new MatchApi();
        // matchList.size() is the start. For example, with 100 rows loaded the request asks for
        // 100 rows from position 100, and the result is appended rather than replacing the list.
        cApi.userReceivedMatchs(userId, matchList.size(), 100,
                new com.android.volley.Response.Listener<List<Match>>() {
                    @Override
                    public void onResponse(List<Match> response) {

                        matchList.addAll(response);
                        pd.cancel();
                        // The flag is cleared only after the rows are appended, so the listener
                        // cannot start a second request with the same start.
                        isDownloading = false;

                        adapter.setProfileImages(matchList,true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.cancel();
                        // It is cleared on error as well, so the next downward scroll near the end
                        // retries from the same start.
                        isDownloading = false;
                    }
                });

    }



    /**
     * Creates the adapter once per instance. On the UI thread it attaches a new layout manager,
     * animator, the adapter and a paging scroll listener to recycler.
     */
    private void setAdapter() {

        if (this.adapter == null) {
            adapter = new MoreFollowingAdapter(getActivity());
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A new manager is made on each call. The listener reads the field, so it measures
                // the manager currently attached.
                manager = new LinearLayoutManager(getActivity());
                manager.setStackFromEnd(false);

                RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Example: 8 rows on screen, first visible position 12, 21 items in all.
                        // Then 8 + 12 = 20 >= 21 - 1, so a downward scroll (dy > 0) requests a
                        // page; upward scrolls never do.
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
                // Drops listeners added by earlier calls. The reused view keeps its recycler, and
                // onCreateView runs setAdapter every time.
                recycler.clearOnScrollListeners();
                recycler.addOnScrollListener(scrollListener);

            }
        });

    }



}
