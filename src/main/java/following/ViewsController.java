/*
 * Fetches the viewer list once on a background thread and shows it with MoreFollowersAdapter in
 * the shared following layout. onCreate wires the adapter and starts getViews. Then, unless
 * PurchaseUtitlities reports premium, it adds ViewsBlockFragment over the list. getViews calls
 * listViewers off the UI thread and hands the result to the adapter on the UI thread. On failure
 * the dialog closes and the list is emptied.
 */
package following;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.LinearLayout;

import com.Friendlo.experiment.R;

import io.swagger.client.ApiException;
import io.swagger.client.api.ProfilesApi;
import io.swagger.client.model.Profiles;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import premium.ViewsBlockFragment;

import utils.PurchaseUtitlities;
import utils.Utilities;

/**
 * Shows profiles that viewed the current user, reusing the following layout and the followers
 * adapter.
 * Non-premium users get a blocking fragment on top.
 */
public class ViewsController extends AppCompatActivity {

    // adapter for the feed recycler view
    MoreFollowersAdapter adapter;

    // layout manager
    LinearLayoutManager manager;

    // holds the list of cards as objects
    List<Profiles> profilesList = new ArrayList<>();

    // scrollview
    RecyclerView recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.morefollowing_view);

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.morefollowing_view_linear);

        recycler = (RecyclerView) findViewById(R.id.morefollowing_view_list);

        // The adapter must exist before getViews runs, because its UI-thread callback calls
        // setProfileImages on it.
        setAdapter();

        try {

            // getViews returns at once, and the list arrives later from the background task.
            getViews();

        } catch (Exception e) {

            e.printStackTrace();
        }

       // The premium check does not wait for the load, so the block fragment may be added while
       // the request is still running.
       if(PurchaseUtitlities.isPremium(this)) {

           Log.d("ViewsController", "IS PREMIUM");
       }else{

           Log.d("ViewsController", "IS NOT PREMIUM");

           FragmentManager fm = getFragmentManager();

           android.app.Fragment fragment = new ViewsBlockFragment();


           FragmentTransaction fragmentTransaction = fm.beginTransaction();
           // The fragment goes into its own container in the layout, and the list is still loaded
           // beneath it.
           fragmentTransaction.add(R.id.morefollowing_view_blockfragment, fragment);
           fragmentTransaction.commit();

       }

    }


    /**
     * Shows a loading dialog, then runs listViewers with the saved token on AsyncTask's shared
     * serial executor, so the network call stays off the UI thread.
     */
    private void getViews() throws IOException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, JSONException, InstantiationException, InvocationTargetException, ClassNotFoundException, InterruptedException, ExecutionException, TimeoutException, ApiException, ApiException {

        final ProgressDialog pd = new ProgressDialog(this);

        pd.setMessage("loading");
        pd.show();

        final String token = Utilities.loadToken(this);


        final ProfilesApi profilesApi = new ProfilesApi();

        Runnable runnable  = new Runnable() {
            @Override
            public void run() {
                try {


                  // Returns the list directly, so it blocks this background thread until the
                  // server answers.
                  final  List<Profiles> result = profilesApi.listViewers(token, 300, 0);

                    Log.d("MessagesCollection", result.toString());

                    ViewsController.this.profilesList.clear();

                    // The field is replaced from the background thread and handed to the adapter on
                    // the UI thread.
                    ViewsController.this.profilesList = result;

                    // The dialog and the adapter are UI objects, so both are touched only on the
                    // UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            pd.cancel();
                            adapter.setProfileImages(profilesList);

                        }
                    });



                } catch (final Exception e) {

                    e.printStackTrace();

                    // On any exception in the try block, the dialog closes and the list is
                    // emptied. The adapter gets no new list, so on a first load no rows appear.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            pd.cancel();
                            profilesList.clear();

                        }
                    });

                }

                // Logged after both the success path and the failure path.
                Log.d("Answer", "NO INFO");

            }
        };

        AsyncTask.execute(runnable);



    }



    private void setAdapter() {

        // Created only once, so repeated calls reuse the same adapter.
        if (adapter == null) {

            adapter = new MoreFollowersAdapter(this);


        }

        // Runs at once when called from onCreate on the UI thread, so the recycler is ready before
        // getViews starts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                manager = new LinearLayoutManager(ViewsController.this);
                manager.setStackFromEnd(false);

                RecyclerView.OnScrollListener o;


                o = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView view, int dx, int dy) {
                        int visibleItemCount = manager.getChildCount();
                        int totalItemCount = manager.getItemCount();
                        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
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
