/*
 * Shows the current chats as a grid of profile cells and refreshes them when a chat notification
 * arrives. onCreateView sets up the grid and adapter first and then calls getListOfCurrentChats.
 * That method fills the adapter from a cached profile list, then queues a background step that
 * posts one more adapter update to the UI thread. A local broadcast receiver, registered in
 * onCreateView and removed in onDestroyView, reruns the same load for chat notifications.
 * updateChats gives other code the same entry point.
 */
package message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Friendlo.experiment.R;

import firebase.MyAndroidFirebaseMsgService;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.api.MessagesApi;
import io.swagger.client.model.Profiles;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import utils.Cache;
import utils.Utilities;

public class CurrentChatsFragment extends Fragment {
    public static CurrentChatsFragment chatsFragmentStatic;

    CurrentChatsAdapter adapter;
    /**
     * Replaced, not just updated, when cached profiles are found, so afterwards the adapter and
     * this field point at the same list.
     */
    List<Profiles> listOfProfiles;
    RecyclerView recyclerView;
    /**
     * Kept so onDestroyView can unregister the same receiver that onCreateView registered.
     */
    BroadcastReceiver chatReceiver;

    public CurrentChatsFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.currentchatslist, container, false);
        // A fresh empty list on each view build, so the cached profiles are read again every time.
        listOfProfiles = new ArrayList<>();
        recyclerView = (RecyclerView) rootview.findViewById(R.id.currentchatlist_reyclerview);
        // Must come before the load below, which uses the adapter. Because onCreateView runs on
        // the UI thread, runOnUiThread inside setProfileAdapter runs the setup at once rather than
        // later.
        setProfileAdapter();
        try {
            getListOfCurrentChats();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Listens on the local broadcast bus for the NotificationReceived action. Only intents
            // whose type extra equals CHAT_NOTIFICATION reload the chat list; other types are
            // ignored, and a missing type is only logged.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(chatReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Bundle bundle = intent.getExtras();
                    String type;
                    if (bundle != null) {

                        if (bundle.containsKey("type")) {
                            type = bundle.getString("type");
                            if (type.equals(MyAndroidFirebaseMsgService.CHAT_NOTIFICATION)) {
                                try {
                                    getListOfCurrentChats();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Log.d("Notification", "Notification Received but doesnt contain key");
                        }
                    }
                }
            }, new IntentFilter("NotificationReceived"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        return rootview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView, so a destroyed view no longer receives
        // chat notifications.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(chatReceiver);
    }

    private void setProfileAdapter() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                adapter = new CurrentChatsAdapter(getContext());
                DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                // Works in density-independent pixels so the column count follows physical width:
                // a 1080-pixel screen at density 3 is 360 dp wide, and 360 / 70 gives 5 columns.
                int dpWidth = (int) (metrics.widthPixels / metrics.density);
                int TOTAL_ITEM_WIDTH = (70);
                final int spanCount = dpWidth / TOTAL_ITEM_WIDTH;
                final GridLayoutManager manager = new GridLayoutManager(getActivity(), spanCount);

                RecyclerView.OnScrollListener o = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerview, int dx, int dy) {
                        //down
                        if (dy > 0) {
                            int visibleItemCount =
                                    manager.getChildCount();
                            int totalItemCount =
                                    manager.getItemCount();
                            int pastVisiblesItems =
                                    manager.findFirstVisibleItemPosition();
                        }
                    }
                };
                recyclerView.setLayoutManager(manager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
                recyclerView.addOnScrollListener(o);

            }
        });


    }

    /**
     * Public entry point for other code to reload the chat list. Errors are printed and swallowed.
     */
    public void updateChats() {
        try {
            getListOfCurrentChats();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the cached profile list synchronously on the calling thread, keyed by the
     * notificationsProfiles query and the user token. When a cached value deserializes, it
     * replaces listOfProfiles and is pushed to the adapter. The background task then posts one
     * more update, which empties the list only when nothing was cached.
     */
    private void getListOfCurrentChats() throws IOException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, JSONException, InstantiationException, InvocationTargetException, ClassNotFoundException, ApiException {


        Log.d("CHAT LIST", "GET LIST OF CHATS");
        String token = Utilities.loadToken(getContext());
        String cacheQuery = Cache.buildStringQuery("notificationsProfiles", token);
        String toLoad = Cache.loadQuery(cacheQuery, getContext());
        List<Profiles> obj = ((List<Profiles>) ApiInvoker.deserialize(toLoad, "array", Profiles.class));
        if (obj != null) {
            Log.d("ProfileFrament ", "USING CACHE");
            listOfProfiles.clear();
            listOfProfiles = obj;
            // runOnUiThread runs at once when already on the UI thread, so a call from
            // onCreateView updates the adapter before the view is returned.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    adapter.setProfileImages(listOfProfiles);
                }

            });
        } else {
            Log.d("ProfileFrament ", "NOT USING CACHE");
        }

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    new MessagesApi();
                    // Clear the list & Update. The list and the adapter are changed on the UI
                    // thread because this runnable runs on a background thread; this step brings
                    // no profiles, so a list just taken from the cache is kept.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            Log.d("CurrentChatsFragment", "Update List");
                            if (obj == null) {
                                listOfProfiles.clear();
                            }
                            adapter.setProfileImages(listOfProfiles);
                        }

                    });

                } catch (Exception p) {
                    p.printStackTrace();
                }
                Log.d("Answer", "NO INFO");

            }

        });
    }


}
