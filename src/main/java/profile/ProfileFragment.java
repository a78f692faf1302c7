/*
 * Shows the signed-in user's profile grid. onCreateView inflates the layout once and builds a
 * three-column grid backed by ProfileAdapter. Each onStart and onResume runs getUserProfile, which
 * first shows any cached copy of the profile. It then fetches the profile and the user's posts on
 * a background thread, stores the profile in the cache and hands both to the adapter on the UI
 * thread. The adapter must exist before data arrives; otherwise loaded data is only kept in the
 * fields.
 */
package profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Friendlo.experiment.R;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.api.PostsApi;
import io.swagger.client.api.ProfilesApi;
import io.swagger.client.model.Posts;
import io.swagger.client.model.Profiles;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import utils.Cache;
import utils.Utilities;

public class ProfileFragment extends Fragment
{
    /**
     * The inflated root is kept across view re-creation, so returning to the fragment reuses the
     * same RecyclerView and adapter instead of rebuilding them.
     */
    private View masterview;
    private Profiles profileModel;
    ProfileAdapter profileadapter;
    RecyclerView recyclerView;
    private boolean isDownloading;
    private List<Posts> postArrayList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Only the first call inflates; later calls return the saved view.
        if (masterview == null)
        {
            masterview = inflater.inflate(R.layout.profileview, container, false);
            this.recyclerView = (RecyclerView) masterview.findViewById(R.id.profileRecyclerView);
            this.postArrayList = new ArrayList<>();
            this.setProfileAdapter();
        }
        return masterview;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        try {
            this.getUserProfile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onResume follows onStart whenever the fragment becomes visible, so a fresh show passes
     * through getUserProfile from both callbacks.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        try {
            this.getUserProfile();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    private void getUserProfile() throws IOException, ClassNotFoundException, NoSuchFieldException, IllegalAccessException, JSONException, NoSuchMethodException, java.lang.InstantiationException, InvocationTargetException, ApiException
    {
        final ProgressDialog pd = new ProgressDialog( getActivity());
        pd.setMessage("loading");
        pd.show();

        final Context context = getContext();
        final String token= Utilities.loadToken(context);
        // The cache key is built from the token, so each signed-in user gets a separate cache
        // entry.
        String queryStringToken= "getProfiletoken"+token;
        final String query = Cache.buildStringQuery(queryStringToken);

        final ProfilesApi api;
        api = new ProfilesApi();
        // When the cache yields a profile, it is shown immediately and the dialog is closed; the
        // network request below runs either way and refreshes the header when it completes.
        Profiles object = (Profiles) ApiInvoker.deserialize(Cache.loadQuery(query,getContext()), "", Profiles.class);
        Log.d("CacheObject ", String.valueOf(object));
        if (object != null)
        {
            pd.cancel();
            this.profileModel = object;
            Log.d("CacheProfile", String.valueOf(this.profileModel));
            if (this.profileadapter!=null)
            {
                this.profileadapter.setProfileProfile(this.profileModel);
            }
        }

            // Runs the blocking getProfile and listPostsOfUser calls on AsyncTask's shared
            // executor. The posts request needs the user id from the fetched profile, so the two
            // calls run in that order.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run()
                {
                    try
                    {
                        final Profiles profile = api.getProfile(token);
                         pd.cancel();
                        // The fresh profile replaces the cached copy before the posts request
                        // starts.
                        Cache.saveQueryObject(query,profile,context);
                        profileModel = profile;
                        postArrayList = new PostsApi().listPostsOfUser(token, profile.getUser());
                        // getActivity returns null if the fragment has detached before the request
                        // finishes; the adapter is then left as it is.
                        final Activity activity = getActivity();
                        if (profileadapter!=null && activity!=null)
                        {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    profileadapter.setProfileProfile(profileModel);
                                    profileadapter.setProfileImages(postArrayList);
                                }
                            });

                        }


                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        pd.cancel();
                        // A failure in either request or in the cache write ends here, and any
                        // cached profile shown earlier stays on screen.
                        Log.d("Error", String.valueOf(e.getLocalizedMessage()));
                    }

                    Log.d("Answer","NO INFO");
                }
            });
        }

    private void setProfileAdapter()
    {
        // onCreateView runs on the UI thread, where runOnUiThread executes the runnable at once,
        // so profileadapter is set before onStart calls getUserProfile.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                profileadapter = new ProfileAdapter(getContext());

                GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position == 0) {
                            // the profile header spans the full row
                            return 3;
                        } else {
                            // each post takes a third of the row
                            return 1;
                        }
                    }
                });
                recyclerView.setLayoutManager(manager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(profileadapter);
            }
        });


    }

}
