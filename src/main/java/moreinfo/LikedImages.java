/*
 * Displays a user's liked posts as a three-column grid of thumbnails, each opening ImageViewer
 * with the post id when tapped. setUserAndDownloadImages, called by the hosting activity, stores
 * the user and loads the cached liked-post query into postList. refreshAdapter then hands that
 * list to the adapter on the UI thread. The inner adapter keeps the list it is given but reads
 * rows and counts from the fragment's own postList, so that field alone decides what the grid
 * shows. onCreateView must have run before a download so that postList and the adapter exist.
 */
package moreinfo;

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
import utils.Utilities;

public class LikedImages extends Fragment {

    /**
     * Reassigned to the cached list on a cache hit and cleared by the background pass on a miss;
     * the adapter reads this field directly on every bind and count.
     */
    private List<Posts> postList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.likedimages, container, false);

        // Created only when missing, so a recreated view keeps posts already loaded.
        if (postList == null) {
            postList = new ArrayList<>();
        }

        RecyclerView gridView = (RecyclerView) rootview.findViewById(R.id.contact_pictures_view_recycler);
        // Three columns with a span of one for every position means each post takes exactly one
        // cell; seven posts fill rows of 3, 3 and 1.
        GridLayoutManager gridManager = new GridLayoutManager(getActivity(), 3);
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        // Kept across view recreation so the list it stores survives.
        if(adapter==null){
            adapter = new ContactPicturesAdapter(getContext());
        }


        gridView.setLayoutManager(gridManager);
        gridView.setAdapter(adapter);
        gridView.setItemAnimator(new DefaultItemAnimator());
        return rootview;
    }

    ContactPicturesAdapter adapter;
    private View rootview;

    /**
     * Catches every exception from the cache and deserialisation steps so the caller does not have
     * to.
     */
    public void setUserAndDownloadImages(String userId){
        this.user = userId;
        try {
            downloadProfiles();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isDownloading = false;
    public String user;




    private void downloadProfiles() throws IOException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, JSONException, java.lang.InstantiationException, InvocationTargetException, ClassNotFoundException, ApiException {

        // A missing user is only logged; the method continues and builds its cache key with the
        // null value.
        if(user==null){
            Log.d("LikedImages","USER NOT FOUND");
        }

        //Check the cache
        String token = Utilities.loadToken(getContext());
        // The key combines the service name, the user and the token, so each user and session has
        // its own cached entry.
        String key = Cache.buildStringQuery("postService.listLikedPost",user, token);
        String value = Cache.loadQuery(key, getContext());
        // The "array" container asks for a List of Posts; null means nothing usable was cached.
        final List<Posts> object = (List<Posts>) ApiInvoker.deserialize(value, "array", Posts.class);

        //Load the object from cache
        if (object != null) {
            Log.d("ProfileBrowseFragment", "Cache Object");
            // clear empties the previous list instance before postList is pointed at the cached
            // one.
            postList.clear();
            postList = object;
            refreshAdapter();
        }

        // Runs on AsyncTask's serial background executor; on the UI thread, where the adapter reads
        // postList, it clears postList only on a cache miss, as nothing fetched here replaces the
        // cached posts, then refreshes the adapter.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PostsApi api = new PostsApi();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (object == null) {
                                postList.clear();
                            }
                            refreshAdapter();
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
     * Both the cache path and the background pass call this, and posting through runOnUiThread
     * keeps notifyDataSetChanged on the main thread; getActivity() must be non-null, so the
     * fragment has to be attached.
     */
    private void refreshAdapter() {
        Log.d("ProfileBrowser","Refresh Adapter");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.addItemsToList(postList);
            }
        });
    }

    private class ContactPicturesAdapter extends RecyclerView.Adapter<MyViewHolder> {

        Context application;
        private List<Posts> adapterPostList;

        public void addItemsToList(List<Posts> postList) {
            // Stores the reference and triggers a full rebind; bound rows and the item count still
            // come from the fragment's postList.
            this.adapterPostList = postList;
            notifyDataSetChanged();
        }

        public ContactPicturesAdapter(Context application) {
            this.application = application;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.imagepost, parent, false);
            int width = application.getResources().getDisplayMetrics().widthPixels;
            // The cast holds because rows are attached by a GridLayoutManager; a height of width/3
            // makes rows roughly square, so a 1080-pixel-wide screen gives 360-pixel rows.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.height = width / 3;
            itemView.setLayoutParams(layoutParams);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            int width = application.getResources().getDisplayMetrics().widthPixels;
            final RoundedImageView imageView = (RoundedImageView) holder.itemView.findViewById(R.id.imagepostImageView);
            // Integer division scales the corner to the screen: 1080 / 50 gives a radius of 21
            // pixels.
            int radius = width / 50;
            imageView.setCornerRadius(radius);


            // Reads from the fragment's postList, the same list getItemCount measures, so position
            // stays within its range.
            final Posts finalPostItem = postList.get(position);
            // A null entry leaves the thumbnail unloaded, while the touch listener below is still
            // attached.
            if (finalPostItem != null) {


                Glide.with(application)
                        .load(finalPostItem.getProfileMedImageShortURL())
                        .dontAnimate()
                        .dontTransform()
                        .into(imageView);

            }

            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    RoundedImageView touchImage = (RoundedImageView) holder.itemView.findViewById(R.id.imagepostImageView);
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // A black filter at alpha 75 of 255 darkens the thumbnail while pressed;
                        // any other action resets it to fully transparent.
                        touchImage.setColorFilter(Color.argb(75, 0, 0, 0));
                    } else {
                        touchImage.setColorFilter(Color.argb(0, 0, 0, 0));
                    }

                    if (MotionEvent.ACTION_UP == motionEvent.getAction()) {


                        Intent intent = new Intent(application, ImageViewer.class);
                        // The post id is passed in its String form under the POST_ID extra.
                        intent.putExtra("POST_ID", finalPostItem.getId().toString());
                        application.startActivity(intent);
                    }
                    // Returning true consumes the whole gesture so ACTION_UP reaches this
                    // listener.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            if (postList != null) {
                return postList.size();
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Every cell uses the same imagepost layout, so a single view type is enough.
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);
        }
    }
}
