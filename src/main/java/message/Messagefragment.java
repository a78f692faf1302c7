/*
 * Shows the user's conversations as a vertical list, first from a cached copy and then from the
 * server. onCreateView keeps one inflated view and one adapter across calls and sets up the list
 * through setAdapter. It then calls getMessages, which shows a progress dialog, draws any cached
 * conversations at once and starts a request whose success callback redraws the list and rewrites
 * the cache. conversationList is the list handed to the adapter and is replaced on each load.
 */
package message;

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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.JsonProcessingException;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.api.MessagesApi;
import io.swagger.client.api.ProfilesApi;
import io.swagger.client.model.Conversation;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import utils.Cache;
import utils.Utilities;

public class Messagefragment extends  Fragment {

    private String userId;

    RecyclerView recycler;
    LinearLayoutManager manager;
    MessagesProfilesAdapter adapter;
    private View masterview;
    List<Conversation> conversationList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates; later calls return the same view object, so its recycler
        // survives for as long as the fragment instance does.
        if (masterview == null) {
            masterview = inflater.inflate(com.Friendlo.experiment.R.layout.messageview, container, false);
        }

        userId = Utilities.loadString(Utilities.USER, getActivity());
        Log.d("MoreFollowersController", "MoreFollowersController");

        recycler = (RecyclerView) masterview.findViewById(com.Friendlo.experiment.R.id.morefollowing_view_list);

        // setAdapter must run before getMessages, because a cache hit calls
        // adapter.setProfileImages straight away.
        setAdapter();

        //Update UI
        try {
            getMessages();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return masterview;
    }


    private void getMessages() throws IOException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, JSONException, java.lang.InstantiationException, InvocationTargetException, ClassNotFoundException, ApiException {

        // The dialog closes on cache hit, on success, or on error; an unreadable cache entry is
        // skipped, so the request still starts.
        final ProgressDialog pd = new ProgressDialog(getActivity());

        pd.setMessage("loading");
        pd.show();
        final String token = Utilities.loadToken(getActivity());

        new ProfilesApi();
        List<Conversation> f = null;
        try {
            // The key is built from the fixed name alone, with no token passed, unlike the key for
            // the follower cache.
            f = (List<Conversation>) ApiInvoker.deserialize( Cache.loadQuery(Cache.buildStringQuery("LISTMESSAGESPROFILES"), getActivity()), "array", Conversation.class);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        if(f!=null){
            Log.d("MoreController ", "USING CACHE");
            Log.d("Cache Profiles" , String.valueOf(f.size()));
            pd.cancel();
            conversationList.clear();
            // Copying into a new ArrayList gives the adapter a list separate from the one returned
            // by deserialization.
            conversationList = new ArrayList<>( f);
            adapter.setProfileImages(conversationList, true);
        }
        else{
            Log.d("ProfileFrament ", "NOT USING CACHE");
        }


        final MessagesApi api =new MessagesApi();
        // The request is asynchronous: getMessages returns before either callback runs, so any
        // cached rows stay on screen until the response arrives.
        api.listConversationsProfiles(token, new Response.Listener<List<Conversation>>() {
            @Override
            public void onResponse(List<Conversation> response) {

                // The old list is emptied before the field points at the response, so a cached
                // list shown earlier is cleared, and the adapter then gets the response list
                // itself.
                conversationList.clear();
                conversationList = response;
                pd.cancel();
                adapter.setProfileImages(conversationList, true);

                try {
                    // The response is stored under the name LISTMESSAGESPROFILES; a serialization
                    // failure is only printed and leaves the displayed list as it is.
                    Cache.saveQueryObject("LISTMESSAGESPROFILES", response, getContext());
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error only the dialog is closed, and any cached rows already drawn stay.
                pd.cancel();
            }
        });
    }

    private void setAdapter() {
        // Created once per fragment instance, so a recreated view reuses the adapter and its
        // current rows.
        if (adapter == null )
            adapter = new MessagesProfilesAdapter(getActivity());

        // This runs at once, because onCreateView calls it on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                manager = new LinearLayoutManager(getActivity());
                // false lays items out from the top of the list.
                manager.setStackFromEnd(false);




                RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            int visibleItemCount = manager.getChildCount();
                            int totalItemCount = manager.getItemCount();
                            int pastVisibleItems = manager.findFirstVisibleItemPosition();
                        }
                };

                recycler.setLayoutManager(manager);
                recycler.setItemAnimator(new DefaultItemAnimator());
                recycler.setAdapter(adapter);
                // The kept view's recycler is reused, so the listener of an earlier view goes first.
                recycler.clearOnScrollListeners();
                recycler.addOnScrollListener(listener);
            }
        });
    }

}
