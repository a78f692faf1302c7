/*
 * Grid of nearby post images, three cells per row. When the view is created it sets up the
 * RecyclerView and adapter, then getListOfPhotos shows any cached result for the current LATITUDE,
 * LONGITUDE and token before running a background step. postList is the shared list handed to the
 * adapter by reference, and it is cleared and replaced on the UI thread only.
 */
package search;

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

import application.friendlomainapplication;

import com.Friendlo.experiment.R;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.api.PostsApi;
import io.swagger.client.api.SearchApi;
import io.swagger.client.model.Posts;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import utils.Cache;
import utils.Utilities;

public class SearchImagesFragment extends Fragment {

    SearchImagesAdapter adapter;
    /**
     * Passed to the adapter by reference; getListOfPhotos may replace it with a new list, and the
     * adapter only sees that list once refreshAdapter hands it over.
     */
    List<Posts> postList = new ArrayList<>();
    RecyclerView recyclerView;
     public SearchImagesFragment() {
        super();
     }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View masterView = inflater.inflate(R.layout.search_images_view, container, false);
        recyclerView = (RecyclerView) masterView.findViewById(R.id.search_images_view_recycler);
        setProfileAdapter();
        try {
            getListOfPhotos();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return masterView;
    }
    private void setProfileAdapter() {
        // onCreateView already runs on the UI thread, where runOnUiThread executes the runnable at
        // once, so the adapter exists before getListOfPhotos is called.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = new SearchImagesAdapter(SearchImagesFragment.this.getContext());
                final GridLayoutManager manager = new GridLayoutManager(SearchImagesFragment.this.getActivity(), 3);
                // Every item spans one column, so each row holds exactly three images.
                manager.setSpanSizeLookup(
                        new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                return 1;
                            }
                        });
                final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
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
                recyclerView.addOnScrollListener(onScrollListener);
            }
        });
    }
    private void refreshAdapter() {
        Log.d("SearchImagesAdatper", "Refresh Adapter");
        Log.d("SearchImagesAdatper ite", String.valueOf(postList));
        // The runnable reads the postList field when it executes, so it hands over whichever list
        // the field holds at that moment, including a new copy made by getListOfPhotos.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.addItemsToList(postList);
            }
        });
    }
    public void performSearch(String search) throws IOException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, JSONException, java.lang.InstantiationException, InvocationTargetException, ClassNotFoundException, ApiException {
        Utilities.loadToken(this.getContext());
        // The cache key is built from the method name and the search text, and the raw search
        // string is stored under that key on the background thread.
        final String query = Cache.buildStringQuery("performSearch", search);
        final String finalSearch = search;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    new SearchApi();
                    Cache.saveQueryObject(query, finalSearch, getContext());
                    // The list is cleared on the UI thread, where the adapter reads it, and the
                    // same list object is given to the adapter so the grid redraws.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("CurrentChatsFragment", "Update List");
                            postList.clear();
                            adapter.addItemsToList(postList);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("Answer", "NO INFO");
            }
        });
    }
    /**
     * Re-runs getListOfPhotos; failures in token loading, cache reading or deserialising are
     * printed and otherwise ignored.
     */
    public void makeUpdate() {
        try {
            getListOfPhotos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void getListOfPhotos() throws IOException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, JSONException, java.lang.InstantiationException, InvocationTargetException, ClassNotFoundException, ApiException {
        Log.d("SearchImagesFragment", "getListOfPhotos");
        final String token = Utilities.loadToken(this.getContext());
        // The key combines the method name, the coordinates as strings and the token, so a change
        // in any one of them gives a different cache entry.
        final String query = Cache.buildStringQuery("listPhotosByLocation", "" + friendlomainapplication.LATITUDE, "" + friendlomainapplication.LONGITUDE, token);
        String cacheObject = Cache.loadQuery(query, getContext());
        // The cached string is turned back into a list of Posts; a null result skips the cache
        // step and leaves the grid as it was.
        List<Posts> cacheList =  (List<Posts>) ApiInvoker.deserialize(cacheObject, "array", Posts.class);
        if (cacheList != null) {
            Log.d("SearchImagesFragment", "Cache Object");
            // The old list is cleared before the field points at a new copy, so the adapter, which
            // still holds the old object, shows nothing until refreshAdapter hands over the copy.
            postList.clear();
            postList = new ArrayList<Posts>(cacheList);
            refreshAdapter();
        }
        // The background step runs whether or not the cache hit; it brings no posts, so only on a
        // cache miss does it clear postList, on the UI thread, before passing it to the adapter.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    new PostsApi();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (cacheList == null) {
                                postList.clear();
                            }
                            adapter.addItemsToList(postList);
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
