/*
 * Shows a three-column grid of square, rounded post thumbnails and opens the image viewer for a
 * tapped post. onCreateView builds the grid. When no posts are held yet, it calls
 * downloadProfiles, which first fills postList from a cached search result and then starts a
 * background task. downloadMoreProfiles runs the same background step when scrolling nears the
 * end, guarded by isDownloading. Both paths end in refreshAdapter, which moves to the UI thread
 * and notifies the inner adapter, and that adapter binds and counts cells from the fragment's
 * postList field.
 */
package message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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
import io.swagger.client.api.SearchApi;
import io.swagger.client.model.Posts;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import utils.Cache;
import utils.Utilities;

public class ContactPicturesFragment extends Fragment {
    private View rootview;
    /**
     * Kept across view rebuilds: onCreateView only allocates it when null, and downloadProfiles
     * may replace it with the list deserialized from the cache.
     */
    private List<Posts> postList;
    ContactPicturesAdapter adapter;
    /**
     * Set before a background page load is queued and cleared inside that task, so scroll events
     * that arrive meanwhile do not queue a second load.
     */
    private boolean isDownloading = false;

    public ContactPicturesFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.contact_pictures_view, container, false);
        // The fragment instance can outlive its view, so an existing list is kept instead of being
        // replaced with an empty one.
        if (postList == null) {
            postList = new ArrayList<>();
        }
        RecyclerView recyclerView = (RecyclerView) rootview.findViewById(R.id.contact_pictures_view_recycler);
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every cell takes one span of three, so each row holds exactly three posts.
                return 1;
            }
        });
        RecyclerView.OnScrollListener o = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Log.d("ContactPicturesFrgment", "Scroll");
                // Only downward scrolls (positive dy) move toward the end of the list, so
                // scrolling up never triggers a load.
                if (dy > 0) {
                    int visibleItemCount = manager.getChildCount();
                    int totalItemCount = manager.getItemCount();
                    int pastVisiblesItems = manager.findFirstVisibleItemPosition();
                    // Loads more once the last visible position comes within 15 items of the end.
                    // With 60 items, the first visible at 40 and 9 on screen, 49 >= 45, so a load
                    // starts unless one is already running.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount - 15 && !isDownloading) {
                        Log.d("ContactPicturesFrgment", "Downloading More");
                        try {
                            downloadMoreProfiles();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        };
        recyclerView.addOnScrollListener(o);
        // Reused like postList when the view is rebuilt, so the grid shows the held posts without
        // building a new adapter.
        if (adapter == null)
            adapter = new ContactPicturesAdapter(getContext());

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Fetches only when nothing has been loaded yet. A rebuilt view that still holds posts
        // skips both the cache read and the request.
        if (postList.size() < 1)
            try {
                downloadProfiles();
            } catch (Exception e) {
                e.printStackTrace();
            }
        return rootview;
    }


    /**
     * Returns at once while a load is running. Otherwise it marks a load as running and does the
     * work on AsyncTask's background executor, so it can be called straight from the scroll
     * listener on the UI thread.
     */
    public void downloadMoreProfiles() throws IOException {
        Utilities.loadToken(getContext());
        if (isDownloading == true)
            return;
        if (isDownloading == false)
            isDownloading = true;

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    new SearchApi();
                    // Cleared before refreshing, so the next scroll past the threshold may queue
                    // another load.
                    isDownloading = false;
                    refreshAdapter();
                } catch (Exception p) {
                    p.printStackTrace();
                }

                Log.d("Answer", "NO INFO");
            }
        });

    }

    /**
     * Runs on the calling thread up to the cache read, so cached posts appear before any
     * background step. The cache key is built from the search service name, its
     * recentPicturesWithLimit call and the user token. The deserialized value is cast to a list of
     * Posts, and a null result leaves postList as it was.
     */
    private void downloadProfiles() throws IOException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, JSONException, InstantiationException, InvocationTargetException, ClassNotFoundException, ApiException {
        String token = Utilities.loadToken(getContext());
        String cacheQuery = Cache.buildStringQuery("searchService", "recentPicturesWithLimit", token);
        String toLoad = Cache.loadQuery(cacheQuery, getContext());
        Object obj =
                ApiInvoker.deserialize(toLoad, "array", Posts.class);
        if (obj != null) {
            Log.d("ProfileBrowseFragment", "Cache Object");
            postList.clear();
            postList = (List<Posts>) obj;
            refreshAdapter();
        }
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    new SearchApi();
                    refreshAdapter();


                } catch (Exception p) {
                    p.printStackTrace();
                }

                Log.d("Answer", "NO INFO");
            }
        });

    }

    /**
     * Posts the update to the UI thread because it is also called from background tasks, and
     * RecyclerView must be changed on the UI thread. getActivity() must still return the host
     * activity when this runs.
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


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);
        }
    }


    /**
     * Binds posts by position from the outer postList field and sizes each cell from the screen
     * width.
     */
    private class ContactPicturesAdapter extends RecyclerView.Adapter<MyViewHolder> {
        Context application;
        private List<Posts> adapterPostList;


        /**
         * Asks the RecyclerView to rebind every visible cell. Callers reach it on the UI thread
         * through refreshAdapter.
         */
        public void addItemsToList(List<Posts> list) {
            try {
                adapterPostList = list;
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public ContactPicturesAdapter(Context context) {
            application = context;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { //Create view holder
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.imagepost, parent, false);
            DisplayMetrics metrics = application.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
            // Makes each cell square for three columns: on a 1080-pixel-wide screen the height is
            // 360, a third of the screen width.
            layoutParams.height = width / 3;
            itemView.setLayoutParams(layoutParams);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            DisplayMetrics metrics = application.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;

            RoundedImageView imageView = (RoundedImageView) holder.itemView.findViewById(R.id.imagepostImageView);
            // Scales the corner radius with the screen: 1080 / 50 gives 21 pixels after integer
            // division.
            imageView.setCornerRadius(width / 50);


            // Reads from the fragment's postList, the same list getItemCount sizes. A null entry
            // leaves the cell without a loaded image and opens no viewer on tap.
            final Posts finalPostItem = postList.get(position);

            if (finalPostItem != null) {
                Glide.with(application)
                        .load(finalPostItem.getProfileMedImageShortURL()).dontAnimate().dontTransform()
                        .into(imageView);

            }
            // Returns true, so this listener consumes every event. Any event other than DOWN
            // clears the dim overlay, and UP opens the image viewer for this post, if any.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    RoundedImageView innerImageView = (RoundedImageView) holder.itemView.findViewById(R.id.imagepostImageView);
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // Dims the thumbnail with black at alpha 75 of 255 while the finger is
                        // down.
                        innerImageView.setColorFilter(Color.argb(75, 0, 0, 0));
                    } else {
                        innerImageView.setColorFilter(Color.argb(0, 0, 0, 0));
                    }

                    if (MotionEvent.ACTION_UP == motionEvent.getAction() && finalPostItem != null) {
                        // The post id is passed as the POST_ID extra, the only data ImageViewer
                        // receives here.
                        Intent intent = new Intent(application, image.ImageViewer.class);
                        intent.putExtra("POST_ID", finalPostItem.getId());
                        application.startActivity(intent);
                    }
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when no list exists, so the grid can be attached before any posts are
            // loaded.
            if (postList != null)
                return postList.size();
            else return 0;
        }


    }
}
