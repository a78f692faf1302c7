/*
 * Shows, inside a fragment with its toolbar hidden, a list of Match rows for the users the
 * signed-in user follows. The flow matches FollowersFragment. onCreateView keeps one view,
 * setAdapter wires the recycler and a paging scroll listener, and getFollowing draws cached rows
 * before requesting the first 100. Near the end of the list, getMoreFollowing appends the next
 * 100. Here both the first page and later pages use userMatchs with userId, and the adapter always
 * gets false as its second argument. isDownloading keeps page requests to one at a time, and
 * matchList is the list each step replaces or grows.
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

public class FollowingFragment extends Fragment {


    RecyclerView recycler;
    LinearLayoutManager manager;
    MoreFollowingAdapter adapter;
    /**
     * Current rows. Its size is the start of the next page, so it must hold exactly what earlier
     * pages returned, in order.
     */
    List<Match> matchList = new ArrayList<>();

    private String userId;
    private View masterview;
    /**
     * Set by the scroll listener and reset by either callback of a page request; while it is true,
     * no further page is started.
     */
    private boolean isDownloading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // On a repeat onCreateView the kept view is reused, and the setup below runs on it again.
        if (this.masterview == null) {
            this.masterview = inflater.inflate(R.layout.morefollowing_view, container, false);
        }


        LinearLayout toolbar = (LinearLayout) masterview.findViewById(R.id.morefollowing_view_toolbar);
        toolbar.setVisibility(View.GONE);

        // Both userMatchs calls use this id, so it must be loaded before getFollowing runs.
        userId= Utilities.loadString(Utilities.USER,getActivity());

        Log.d("MoreFollowersController","MoreFollowersController");
        recycler = (RecyclerView) masterview.findViewById(R.id.morefollowing_view_list);
        // setAdapter must run first, because getFollowing calls the adapter it creates.
        setAdapter();
        try {
            getFollowing();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return masterview;
    }



    /**
     * Cached rows are drawn immediately if present. The network request for the first 100 then
     * replaces them. On error the dialog is closed and an alert says the list could not load.
     */
    private void getFollowing() throws IOException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, JSONException, java.lang.InstantiationException, InvocationTargetException, ClassNotFoundException, InterruptedException, ExecutionException, TimeoutException, ApiException, ApiException {

        // A fresh dialog for this load; it is closed by the cache hit or by either network
        // callback.
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("loading");
        pd.show();

        String token = Utilities.loadToken(getActivity());
        ProfilesApi prApi = new ProfilesApi();


        //CACHE DISPLAY
        List<Match> li = (List<Match>) ApiInvoker.deserialize(Cache.loadQuery(Cache.buildStringQuery("getFollowingtoken" + token), getActivity()),
                "array", Match.class);
        // A null li means the cache lookup under this token returned nothing; the list then stays
        // empty until the response.
        if (li != null) {
            Log.d("MoreController ", "USING CACHE");
            Log.d("Cache Profiles", String.valueOf(li.size()));
            // The dialog closes at once on a hit; the network request below still refreshes the
            // rows.
            pd.cancel();
            matchList.clear();
            // Wrapping the cached rows in a new ArrayList gives later page appends a list created
            // here.
            matchList = new ArrayList<>(li);

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Following lists pass false here, where the followers screens pass true.
                    adapter.setProfileImages(matchList,false);
                }
            });

        } else {
            Log.d("ProfileFrament ", "NOT USING CACHE");
        }


        //NETWORK CALL

        MatchApi cApi = new MatchApi();
        // The first page uses start 0 and count 100, for the userId loaded in onCreateView.
        cApi.userMatchs(userId, 0, 100, new Response.Listener<List<Match>>() {
            @Override
            public void onResponse(List<Match> response) {

                Log.d("FOLLOWING", "DOWNLOAD FOLLOWING LIST");
                Log.d("FOLLOWING", response.toString());

                // Clearing the old list and assigning the response means cached rows are fully
                // replaced, not merged.
                matchList.clear();
                matchList = response;
                pd.cancel();
                adapter.setProfileImages(matchList,false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.cancel();
                // After the fragment detaches, getActivity() returns null, so the alert is shown
                // only while the fragment is attached.
                if (isAdded()) {
                    Utilities.showSimpleAlertMessage(getActivity(), "", "Loading Error");
                }
            }
        });

    }



    /**
     * Requests the next 100 followed users for userId and appends them to matchList. The caller
     * sets isDownloading, and both callbacks reset it.
     */
    private void getMoreFollowing() throws IOException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, JSONException, java.lang.InstantiationException, InvocationTargetException, ClassNotFoundException, InterruptedException, ExecutionException, TimeoutException, ApiException, ApiException {

        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("loading");
        pd.show();

        String token = Utilities.loadToken(getActivity());
        ProfilesApi prApi = new ProfilesApi();


        Cache.buildStringQuery("getFollowingtoken" + token);


        MatchApi cApi = new MatchApi();
        // Start is matchList.size(). For example, with 100 rows loaded this asks for 100 rows from
        // position 100.
        cApi.userMatchs(userId, matchList.size(), 100, new Response.Listener<List<Match>>() {
            @Override
            public void onResponse(List<Match> response) {

                matchList.addAll(response);
                pd.cancel();
                // Reset only after the append, so the new rows count toward the next start before
                // another page can begin.
                isDownloading = false;

                adapter.setProfileImages(matchList,false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.cancel();
                // Reset on failure too, which lets the next downward scroll near the end retry the
                // same page.
                isDownloading = false;
            }
        });

    }

    /**
     * Creates the adapter only once, then on the UI thread attaches a new manager, animator, the
     * adapter and one scroll listener.
     */
    private void setAdapter() {

        if (this.adapter == null) {
            adapter = new MoreFollowingAdapter(getActivity());
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The listener below reads this field, so it always measures the manager that was
                // just attached.
                manager = new LinearLayoutManager(getActivity());
                manager.setStackFromEnd(false);

                RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Example: 10 rows visible, first visible 40, 50 items. Then 10 + 40 = 50
                        // >= 49, so a downward scroll starts a page.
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
                // Because onCreateView reruns this method on the kept view, older listeners are
                // removed first so each scroll triggers one check.
                recycler.clearOnScrollListeners();
                recycler.addOnScrollListener(scrollListener);
            }
        });

    }


}
