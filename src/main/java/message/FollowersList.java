/*
 * Shows the current user's followers as a grid of profile cells, with a button that opens the full
 * following screen. onCreateView inflates the layout, wires the button and builds the grid and
 * adapter through setProfileAdapter. Only then does it call getListOfFollowers, which fills the
 * adapter from a token-keyed cache entry and posts a background task that redraws on the UI
 * thread. listOfProfiles is the one list these steps and the adapter share.
 */
package message;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import following.MoreFollowingController;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.api.ProfilesApi;
import io.swagger.client.model.Profiles;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import utils.Cache;
import utils.Utilities;

public class FollowersList extends Fragment {


    RecyclerView recyclerView;
    TextView followingButton;
    FollowerListAdapter adapter;
    /**
     * Replaced by the cached list on a cache hit, so later redraws hand the adapter whichever list
     * was assigned last.
     */
    List<Profiles> listOfProfiles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("FollowersList", "List");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(com.Friendlo.experiment.R.layout.followerlistview, container, false);
        // Created before the adapter and the load so that getListOfFollowers can clear it
        // without a null check.
        listOfProfiles = new ArrayList<>();




        recyclerView =(RecyclerView) view.findViewById(com.Friendlo.experiment.R.id.followerlistviewRecycler);
        followingButton = (TextView) view.findViewById(com.Friendlo.experiment.R.id.followerlistviewMore);
        followingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the following screen as a new activity through the hosting activity
                // rather than the fragment.
                Intent MoreFollowingIntent=new Intent(getContext(), MoreFollowingController.class);

                getActivity().startActivity(MoreFollowingIntent);
            }
        });
        // The adapter must exist before getListOfFollowers runs, because both of its UI updates
        // call adapter.setProfileImages.
        setProfileAdapter();
        // Any checked exception from the cache read or parsing is only printed, so the view is
        // still returned without the list being loaded.
        try {
            getListOfFollowers();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void setProfileAdapter() {



        // onCreateView calls this on the UI thread, where runOnUiThread runs the block at once
        // instead of queueing it, so adapter is assigned before setProfileAdapter returns.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {


                adapter = new FollowerListAdapter(getContext());
                DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

                // One column per 70dp of screen width
                float screenWidth  = dm.widthPixels / dm.density;
                int colWidth = 70 ;
                // The cast truncates: a 1080px screen at density 3.0 is 360dp wide, and 360 / 70 =
                // 5.14 gives 5 columns.
                int cols  = (int) (screenWidth / colWidth);


                final GridLayoutManager manager = new GridLayoutManager(getActivity(), cols);



                RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0) {
                            int visibleItemCount = manager.getChildCount();
                            int totalItemCount = manager.getItemCount();
                            int pastVisibleItems = manager.findFirstVisibleItemPosition();
                        }
                    }
                };



                recyclerView.setLayoutManager(manager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
                recyclerView.addOnScrollListener(listener);
            }
        } );
    }



    /**
     * Shows the cached list at once if there is one, then runs a background step that redraws,
     * emptying the list only when there was no cached one.
     */
    private void getListOfFollowers() throws IOException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, JSONException, java.lang.InstantiationException, InvocationTargetException, ClassNotFoundException, ApiException {

        // The cache key is built from the query name and the user's token, so each token has its
        // own entry; a null result is treated as a miss.
        List<Profiles> f = (List<Profiles>) ApiInvoker.deserialize( Cache.loadQuery(Cache.buildStringQuery(" ProfilesApi.ListProfileUserWithLimit",Utilities.loadToken(getContext())), getContext()), "array", Profiles.class);
        if(f!=null){
            Log.d("ProfileFrament ", "USING CACHE");
            Log.d("Cache Conversations" , String.valueOf(f));
            listOfProfiles.clear();

            // Clearing first empties the previous list object, then the field points at the
            // deserialized list that the adapter receives next.
            listOfProfiles = f;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    adapter.setProfileImages(listOfProfiles);

                }
            });
         }
        else{
            Log.d("ProfileFrament ", "NOT USING CACHE");
        }

        // AsyncTask.execute runs the block on a background thread, so the adapter is only touched
        // through runOnUiThread; the final log line runs whether or not an exception was printed.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    new ProfilesApi();

                    // The list the adapter holds is changed on the UI thread only; this step
                    // brings no profiles, so a cached list is kept.
                    getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("CurrentChatsFragment", "Update List");
                    if (f == null) {
                        listOfProfiles.clear();
                    }
                    // Both cases pass the same listOfProfiles reference, so after a cache hit the
                    // cached rows are redrawn unchanged.
                    adapter.setProfileImages(listOfProfiles);


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
                Log.d("Answer", "NO INFO");

        }
        });


    }
}
