/*
 * RecyclerView adapter that shows post thumbnails as grid cells whose height is a third of the
 * screen width, loaded with Glide. The whole list is replaced through addItemsToList, and tapping
 * a cell opens ImageViewer for that post's id.
 */
package search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import io.swagger.client.model.Posts;

import java.util.List;

public class SearchImagesAdapter extends RecyclerView.Adapter<SearchImagesAdapter.MyViewHolder> {

    private List<Posts> postList;

    /**
     * Context used for screen metrics, image loading and launching ImageViewer.
     */
    Context application;

    public void addItemsToList(List<Posts> postList) {

        Log.d("SearchImagesAdatper", "addItemsToList");
        // The caller's list is kept by reference, not copied, so later changes to it appear in the
        // adapter once it is notified again.
        this.postList = postList;
        this.notifyDataSetChanged();
    }

    public SearchImagesAdapter(Context application) {

        this.application = application;
    }

    @Override
    public int getItemViewType(int position) {

        return 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.imagepost, parent, false);
        // Height is a third of the full screen width, matching a three-column grid; on a
        // 1080-pixel-wide screen each cell is 360 pixels tall.
        int size = application.getResources().getDisplayMetrics().widthPixels;
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
        layoutParams.height = size / 3;
        itemView.setLayoutParams(layoutParams);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        int size = application.getResources().getDisplayMetrics().widthPixels;


        RoundedImageView imageView = (RoundedImageView)holder.itemView.findViewById(R.id.imagepostImageView);
        // Corner radius scales with screen width: 1080 / 50 gives 21 pixels after integer
        // division.
        imageView.setCornerRadius(size/50);
        final Posts finalPostItem = postList.get(position);

        // A null entry skips loading, so no Glide request is made for that cell.
        if (finalPostItem != null) {
            Glide.with(application)
                    .load(finalPostItem.getProfileMedImageShortURL())
                    .dontTransform()
                    .dontAnimate()
                    .into(imageView);

        }

        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                RoundedImageView imageView = (RoundedImageView)holder.itemView.findViewById(R.id.imagepostImageView);
                // Pressing darkens the image with a translucent black filter; any other event,
                // including move, up and cancel, clears the filter.
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    imageView.setColorFilter(Color.argb(75, 0, 0, 0));
                }
                else
                {
                    imageView.setColorFilter(Color.argb(0, 0, 0, 0));
                }
                // On ACTION_UP the viewer opens with the post id, as a string, in the POST_ID
                // extra; an empty (null) cell opens nothing. Returning true consumes the whole
                // gesture, which is what lets this listener receive the up event.
                if(MotionEvent.ACTION_UP == event.getAction() && finalPostItem != null)
                {
                    Intent intent = new Intent(application, ImageViewer.class);
                    intent.putExtra("POST_ID",finalPostItem.getId().toString());
                    application.startActivity(intent);
                }
                return true;
            }
        });

    }


    @Override
    public int getItemCount() {
        // Before the first addItemsToList call the list is null, so zero items are reported.
        if (postList != null) {
            return postList.size();
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);

        }
    }
}
