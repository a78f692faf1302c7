/*
 * Binds a list of follower profiles to chat-style cells with a picture, a name and an unread-count
 * badge, and opens the UserProfile screen for a tapped profile. setProfileImages swaps in the
 * whole list and notifies the RecyclerView. Binding reads each cell by position from that list,
 * and getItemCount reports 0 until a list is set.
 */
package message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nekocode.badge.BadgeDrawable;

import com.Friendlo.experiment.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import io.swagger.client.model.Profiles;

import java.util.List;

import userprofile.UserProfile;

public class FollowerListAdapter extends RecyclerView.Adapter<FollowerListAdapter.MyViewHolder> {
    Context application;
    /**
     * Holds the caller's list object itself, so changes made to it appear on the next rebind.
     */
    private List<Profiles> profileArrayList;

    public FollowerListAdapter(Context context) {
        application = context;
    }

    /**
     * Replaces the whole list and rebinds every visible cell. Call it on the UI thread, as
     * RecyclerView requires.
     */
    public void setProfileImages(List<Profiles> profileArrayList2) {
        try {
            profileArrayList = profileArrayList2;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public FollowerListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { //Create view holder
        // Reuses the chat item layout, so the same view ids serve both the chat list and the
        // follower list.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatitem, parent, false);
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
        return new FollowerListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FollowerListAdapter.MyViewHolder holder, final int position) {

        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;

        CircleImageView imageView = (CircleImageView) holder.itemView.findViewById(R.id.chatitemProfile);
        TextView nameText = (TextView) holder.itemView.findViewById(R.id.chatitemText);


        // Needs no null check on the list: getItemCount is 0 until setProfileImages has run.
        final Profiles finalPostItem = profileArrayList.get(position);

        if (finalPostItem != null) {
            if (finalPostItem.getProfileMedImageShortURL() != null) {
                Glide.with(application)
                        .load(finalPostItem.getProfileMedImageShortURL()).dontAnimate().dontTransform()
                        .into(imageView);
            } else {
                // Falls back to the bundled placeholder when no medium image URL is present, which
                // also overwrites a picture left in a recycled cell.
                imageView.setImageResource(R.drawable.profileplaceholder);
            }
            BadgeDrawable drawable =
                    new BadgeDrawable.Builder()
                            .type(BadgeDrawable.TYPE_NUMBER)
                            .number(finalPostItem.getNumberOfNotifications())
                            .build();
            ImageView number = (ImageView) holder.itemView.findViewById(R.id.chatitem_ballview);

            // The badge appears only for a positive count. Clearing it otherwise stops a recycled
            // cell from showing the previous profile's number.
            if (finalPostItem.getNumberOfNotifications() > 0) {
                number.setImageDrawable(drawable);
            } else {
                number.setImageDrawable(null);
            }
            nameText.setText(finalPostItem.getProfileName());
        }
        // Consumes every touch event. DOWN dims the picture with black at alpha 75, and any other
        // event removes the tint.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                CircleImageView innerImageView = (CircleImageView) holder.itemView.findViewById(R.id.chatitemProfile);
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    innerImageView.setColorFilter(Color.argb(75, 0, 0, 0));
                } else {
                    innerImageView.setColorFilter(Color.argb(0, 0, 0, 0));
                }

                if (MotionEvent.ACTION_UP == motionEvent.getAction() && finalPostItem != null) {
                    innerImageView.setColorFilter(Color.argb(0, 0, 0, 0));
                    // Only the user value is passed, under UserProfile.USER_ID, for the profile
                    // screen to load from.
                    Intent intent = new Intent(application, UserProfile.class);
                    intent.putExtra(UserProfile.USER_ID, finalPostItem.getUser());
                    application.startActivity(intent);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        if (profileArrayList == null)
            return 0;
        else
            return profileArrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {


        public MyViewHolder(View view) {
            super(view);

        }


    }

}
