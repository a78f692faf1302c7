/*
 * Shows a vertical list of profiles through MoreFollowingAdapter for the user handed in by
 * getProfilesOfUser. onCreateView inflates the layout and wires the RecyclerView through
 * setAdapter. getProfilesOfUser, called by the hosting activity, looks up a cached followers query
 * keyed by user and token and keeps the result in profilesList. A second pass runs on AsyncTask's
 * background executor and posts back to the UI thread, so the fragment must be attached whenever
 * either path calls getActivity().
 */
package moreinfo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Friendlo.experiment.R;

import following.MoreFollowingAdapter;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.model.Profiles;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import utils.Cache;
import utils.Utilities;

public class FollowersFragment extends Fragment {



    MoreFollowingAdapter adapter;
    RecyclerView recycler;
    LinearLayoutManager manager;
    TextView title;
    String user;

    /**
     * Replaced wholesale on a cache hit rather than filled in place, so anything holding the
     * earlier list keeps the old, cleared instance.
     */
    List<Profiles> profilesList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("FollowersFragment","onCreateView");
        rootview = inflater.inflate(R.layout.morefollowing_view, container, false);
        recycler = (RecyclerView) rootview.findViewById(R.id.morefollowing_view_list);
        title = (TextView) rootview.findViewById(R.id.morefollowing_view_title);
        title.setText("Followers");
        setAdapter();
        return rootview;

    }

    /**
     * Stores the user first because getFollowing builds its cache key from this field; every
     * exception is caught here so callers such as an activity's onCreate need not handle them.
     */
    public void getProfilesOfUser(String user){
        this.user = user;
        try{
            getFollowing();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void getFollowing()throws IOException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, JSONException, java.lang.InstantiationException, InvocationTargetException, ClassNotFoundException, ApiException {
        //Check the cache
        String token = Utilities.loadToken(getContext());
        // The key combines the service name, the user and the token, so each user and session has
        // its own cached entry.
        String key = Cache.buildStringQuery("profileService.getFollowersOfUser",user, token);
        String value = Cache.loadQuery(key, getContext());
        // The "array" container tells ApiInvoker to produce a List of Profiles; a null result is
        // treated as a cache miss.
        final List<Profiles> object = (List<Profiles>) ApiInvoker.deserialize(value, "array", Profiles.class);

        if (object!= null) {
            Log.d("MoreController ", "USING CACHE");
            Log.d("Cache Profiles", String.valueOf(object));
        } else {
            Log.d("ProfileFrament ", "NOT USING CACHE");
        }
        if (object != null) {
            // clear empties the previous list object before the field is pointed at the cached
            // one.
            profilesList.clear();
            profilesList = object;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
        // AsyncTask.execute runs this Runnable on the shared serial background executor after the
        // cache step has finished on the calling thread; as it fetches nothing, it clears
        // profilesList only on a cache miss, so cached profiles stay.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (object == null) {
                        profilesList.clear();
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("Answer", "NO INFO");
            }
        });

    }
    private View rootview;


    private void setAdapter() {

        // The adapter is created only once, so a later onCreateView on the same instance reuses it
        // with its data.
        if(adapter==null){
            adapter = new MoreFollowingAdapter(getActivity());
        }

        // Posting to the UI thread keeps all RecyclerView setup on the main thread; when reached
        // from onCreateView, which already runs there, the Runnable executes immediately.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                manager = new LinearLayoutManager(getContext());
                // false lays rows out from the top instead of pinning the last row to the bottom.
                manager.setStackFromEnd(false);

                RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Index just past the last visible row: with the first visible row at 4
                        // and 6 rows attached, lastInScreen is 10, to be compared with the total
                        // held in position.
                        int lastInScreen = manager.getChildCount() + manager.findFirstVisibleItemPosition();
                        int position = manager.getItemCount();
                    }
                };
                recycler.setLayoutManager(manager);
                recycler.setItemAnimator(new DefaultItemAnimator());
                recycler.setAdapter(adapter);
                recycler.addOnScrollListener(listener);
            }
        });
    }


}
