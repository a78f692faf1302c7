/*
 * Shows trending picture posts in a three-column grid of tiles and opens the image viewer when a
 * tile is tapped. onResume calls downloadProfiles only when ReverseGeoLocation.currentLocation
 * differs from the value last seen. downloadProfiles first fills postList from a cached query,
 * then runs a background task that clears the list, and both paths hand postList to the adapter
 * on the UI thread, the cached one through refreshAdapter. Scrolling near the end sets
 * isDownloading and calls downloadMoreProfiles, whose background task clears the flag again. The
 * adapter counts and binds rows from the fragment's postList field, not from the list passed to
 * it.
 */
package browse;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.Friendlo.experiment.R;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import image.ImageViewer;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.api.PostsApi;
import io.swagger.client.model.Posts;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import utils.Cache;
import utils.ReverseGeoLocation;
import utils.Utilities;

public class TrendingPicturesFragment extends Fragment {
    /**
     * Created only when null in onCreateView, so the same adapter and its data survive the view
     * being inflated again.
     */
    TrendingPicturesAdapter adapter;
    private List<Posts> postList = new ArrayList<>();
    private View rootview;
    /**
     * Set true when a scroll starts a load and reset inside the background task, so a burst of
     * scroll events starts only one load.
     */
    private boolean isDownloading = false;
    /**
     * The location value the list was last loaded for; onResume compares against it to skip
     * reloading when nothing has changed.
     */
    private String currentLocation = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.profileslist, container, false);


        if (postList == null) {
            postList = new ArrayList<Posts>();
        }

        RecyclerView recyclerView = (RecyclerView) rootview.findViewById(R.id.profileslistRecycler);

        // Three columns, and the span lookup below returns 1 for every position, so each post
        // fills exactly one cell.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (positive dy) can trigger a load.
                if (dy > 0) {
                    int visibleItemCount = manager.getChildCount();
                    int totalItemCount = manager.getItemCount();
                    int pastVisibleItems = manager.findFirstVisibleItemPosition();

                    // Loads start 15 items before the end: with 9 children visible from position
                    // 40 of 60 items, 49 >= 45 triggers a load.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount - 15) {
                        if (!isDownloading) {
                            isDownloading = true;
                            Log.d("ProfilesBroswerFra", "Downloading More");
                            try {
                                downloadMoreProfiles();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }


                    }
                }
            }

        });


        if (adapter == null) {
            adapter = new TrendingPicturesAdapter(getContext());
        }

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());



        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns early when the location is unchanged, so coming back to this fragment does not
        // refetch or show the progress dialog.
        if (currentLocation.equals(ReverseGeoLocation.currentLocation)) {
            return;
        } else {
            currentLocation = ReverseGeoLocation.currentLocation;
        }

        try {
            downloadProfiles();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Builds square-ish image tiles sized from the screen width and opens ImageViewer for the
     * tapped post.
     */
    private class TrendingPicturesAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private List<Posts> adapterPostList;
        Context application;

        /**
         * Stores the list and notifies; because count and binding read the fragment's postList,
         * the notification is what makes the RecyclerView re-read that list.
         */
        public void addItemsToList(List<Posts> items) {
            adapterPostList = items;
            notifyDataSetChanged();
        }

        public TrendingPicturesAdapter(Context application) {
            this.application = application;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.imagepost, parent, false);

            // Tile height is a third of the screen width, so it matches the column width: on a
            // 1080 px screen each tile is 360 px tall.
            int width = application.getResources().getDisplayMetrics().widthPixels;

            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();

            params.height = width / 3;

            itemView.setLayoutParams(params);


            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            int width = application.getResources().getDisplayMetrics().widthPixels;

            final RoundedImageView postView = (RoundedImageView) holder.itemView.findViewById(R.id.imagepostImageView);

            // Corner radius scales with the screen: 1080 / 50 gives 21 px after integer division.
            postView.setCornerRadius(width / 50);

            // Indexes the fragment's postList directly; getItemCount reads the same list, so
            // positions stay in range.
            final Posts finalPostItem = postList.get(position);

            if (finalPostItem != null) {
                Glide.with(application).load(finalPostItem.getProfileMedImageShortURL()).dontAnimate().dontTransform().into(postView);
            }

            // ACTION_DOWN darkens the tile with an alpha-75 black tint and ACTION_UP clears it and
            // opens the post; returning true consumes every event, so the item receives no click
            // events.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    RoundedImageView postView = (RoundedImageView) holder.itemView.findViewById(R.id.imagepostImageView);
                    if( event.getAction() == MotionEvent.ACTION_DOWN) {

                        postView.setColorFilter(Color.argb(75, 0, 0, 0));
                    }

                    if( MotionEvent.ACTION_UP == event.getAction()) {
                        postView.setColorFilter(Color.argb(0, 0, 0, 0));
                        // application is the context from getContext() at adapter creation, used
                        // here to start the viewer with the post id.
                        Intent intent = new Intent(application, ImageViewer.class);
                        intent.putExtra("POST_ID", finalPostItem.getId());
                        application.startActivity(intent);
                    }

                    return true;
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            // A null list yields an empty grid instead of a NullPointerException.
            if (TrendingPicturesFragment.this.postList != null) {

                return TrendingPicturesFragment.this.postList.size();
            } else {
                return 0;
            }
        }
    }

    /**
     * Reads the token, then posts a background task that clears isDownloading and redraws the grid
     * from the current postList.
     */
    private void downloadMoreProfiles() throws IOException {
        Utilities.loadToken(getContext());

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    PostsApi postsApi = new PostsApi();

                    // Clearing the flag lets the next near-end scroll start another load.
                    isDownloading = false;

                    refreshAdapter();

                } catch (Exception e) {

                    e.printStackTrace();
                }
                Log.d("Answer", "NO INFO");
            }
        });
    }

    /**
     * Shows a loading dialog, displays cached results at once when there are any, then runs a
     * background task that clears the list, closes the dialog and redraws.
     */
    private void downloadProfiles() throws IOException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, JSONException, InstantiationException, InvocationTargetException, ClassNotFoundException, ApiException {

        final String TAG = "ProfileBrowseFragment";

        final ProgressDialog pd = new ProgressDialog(getContext());
        pd.setMessage("loading");
        pd.show();

        String token = Utilities.loadToken(getContext());

        // The cache key combines the query name, the current location and the token, so cached
        // results are kept per location and per token.
        String query = Cache.buildStringQuery("trendingPostWithSkipAndLimit", ReverseGeoLocation.currentLocation, token);

        // A null result means nothing usable is cached; the dialog then stays up until the
        // background task cancels it.
        List<Posts> results = (List<Posts>) ApiInvoker.deserialize(Cache.loadQuery(query, getContext()), "array", Posts.class);

        if (results != null) {
            pd.cancel();
            Log.d(TAG, "Cache Object");
            postList.clear();
            // Replaces the reference with a copy of the cached list; refreshAdapter passes the new
            // reference to the adapter.
            postList = new ArrayList<Posts>(results);
            refreshAdapter();
        }

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PostsApi postsApi = new PostsApi();

                    // The adapter binds from postList, so it is cleared on the UI thread in the same
                    // step that redraws the grid.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            postList.clear();
                            adapter.addItemsToList(postList);
                        }
                    });

                    // Cancelling here also closes the dialog when there was no cache hit, and the
                    // catch block cancels it when the task fails.
                    pd.cancel();

                } catch (Exception e) {
                    e.printStackTrace();
                    pd.cancel();
                }

                Log.d("Answer", "NO INFO");
            }
        });
    }



    /**
     * Background tasks call this, so the adapter update is posted to the UI thread; getActivity()
     * is dereferenced, so the fragment must still be attached.
     */
    private void refreshAdapter() {
        Log.d("ProfileBrowser", "Refresh Adapter");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.addItemsToList(postList);
            }
        });
    }


}
