/*
 * Activity that lists the user's notifications. onCreate attaches a NotificationAdapter to the
 * RecyclerView and then calls getNotifications. That method shows a progress dialog and displays
 * any cached result for the token's query. It then fetches a fresh list on a background thread,
 * saves it to the cache and hands it to the adapter on the UI thread.
 */
package notifications;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.Friendlo.experiment.R;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.api.NotificationsApi;
import io.swagger.client.model.Notifications;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import utils.Cache;
import utils.Utilities;

public class NotificationsView extends AppCompatActivity {
    LinearLayoutManager manager;
    NotificationAdapter adapter;
    RecyclerView recyclerList;
    /**
     * Replaced with a new list rather than updated in place, and each replacement is passed to
     * adapter.setProfileImages.
     */
    List<Notifications> notificationList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificationsview);
        recyclerList = (RecyclerView) findViewById(R.id.notificationsview_recycler);
        // The adapter has to exist before getNotifications, because both the cache path and the
        // network path call adapter.setProfileImages.
        setAdapter();
        try {
            getNotifications();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdapter() {
        if(adapter==null){
            adapter = new NotificationAdapter(this);
        }
        // Called from onCreate on the UI thread, so the Runnable is run at once.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                manager = new LinearLayoutManager(NotificationsView.this);
                // false lays the rows out from the top of the list.
                manager.setStackFromEnd(false);
                RecyclerView.OnScrollListener o = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    }

                };
                recyclerList.setLayoutManager(manager);
                recyclerList.setItemAnimator(new DefaultItemAnimator());
                recyclerList.setAdapter(adapter);
                recyclerList.addOnScrollListener(o);
            }
        });


    }




    private void getNotifications() throws IOException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, JSONException, InstantiationException, InvocationTargetException, ClassNotFoundException, ApiException {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();

        final String token = Utilities.loadToken(this);
        // The cache key combines the operation name with the token, so cached results are kept
        // apart per token.
        final String query = Cache.buildStringQuery("listNotifications", token);

        List<Notifications> cacheProfiles = null;
        try {
            cacheProfiles = (List<Notifications>) ApiInvoker.deserialize(Cache.loadQuery(query, getApplicationContext()), "array", Notifications.class);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        // When nothing usable is cached, or the cached text cannot be read, the list stays empty
        // and the progress dialog remains until the network call finishes.
        if (cacheProfiles != null) {
            Log.d("MoreController ", "USING CACHE");
            Log.d("Cache Profiles", String.valueOf(cacheProfiles));
            if (cacheProfiles != null) {
                // The dialog is dismissed as soon as cached rows are shown; the network refresh
                // below still runs.
                pd.cancel();
                notificationList.clear();
                notificationList = (cacheProfiles);
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setProfileImages(notificationList);
                    }
                });
            }
        } else {
            Log.d("ProfileFrament ", "NOT USING CACHE");
        }
        // AsyncTask.execute runs the Runnable on a background executor, so the network call never
        // blocks the UI thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    NotificationsApi api = new NotificationsApi();
                    final List<Notifications> results = api.listNotifications(token, "100", "0");
                    Log.d("MessagesCollection", String.valueOf(results));
                    // Saving before the UI update means the next launch can show this result
                    // straight from the cache.
                    Cache.saveQueryObject(query, results, getApplicationContext());
                    NotificationsView.this.runOnUiThread(new Runnable() {
                        public void run() {
                            pd.cancel();
                            notificationList.clear();
                            // Copying into a new ArrayList gives the adapter a list object of its
                            // own.
                            notificationList = new ArrayList<>(results);
                            adapter.setProfileImages(notificationList);
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure the dialog is dismissed and the list is emptied, which also
                    // removes rows that were shown from the cache.
                    NotificationsView.this.runOnUiThread(new Runnable() {
                        public void run() {
                            pd.cancel();
                            notificationList.clear();
                            adapter.setProfileImages(notificationList);
                        }
                    });
                }
                Log.d("Answer", "NO INFO");
            }
        });
    }

}
