/*
 * Shows a list of notifications as rows, using one of two layouts per row. Rows of the liked type
 * get the layout with a post image; every other type gets the plain profile layout. The list
 * arrives through setProfileImages, which rebinds every row, and getItemCount reports 0 until
 * then. On each bind the row's views are looked up, filled and given touch handlers. Touching the
 * row opens UserProfile for the notification's user, and touching the linked post image, when
 * there is one, opens ImageViewer for that post.
 */
package notifications;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Friendlo.experiment.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import image.ImageViewer;

import io.swagger.client.model.Notifications;
import io.swagger.client.model.Posts;

import java.util.List;

import userprofile.UserProfile;

import utils.Utilities;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    /**
     * These codes are compared with notification.getType() in getItemViewType; only LIKED leads to
     * view type 1.
     */
    public static final int FOLLOW = 0;
    public static final int ACCEPTED = 1;
    public static final int LIKED = 2;
    Activity application;
    private String CURRENT_USER;

    /**
     * Stays null until setProfileImages is called, and the caller's list is kept by reference, so
     * onBindViewHolder indexes the same list object the caller hands over.
     */
    private List<Notifications> profilesList;


    /**
     * Keeps no view references, so onBindViewHolder has to call findViewById for each child on
     * every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);
        }
    }


    public NotificationAdapter(Activity application) {
        this.application = application;
        this.CURRENT_USER = Utilities.loadString(Utilities.USER,this.application);
    }

    /**
     * notifyDataSetChanged makes every row rebind, so this must run on the UI thread;
     * NotificationsView always calls it from runOnUiThread.
     */
    public void setProfileImages(List<Notifications> profilesList) {
        this.profilesList = profilesList;
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type 1 is used for notifications that show a post image
        if (viewType == 1) {
            // View type 1, which getItemViewType returns only for LIKED notifications, uses the
            // layout that has a post image.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notification_item_image, parent, false);
            int length = application.getResources().getDisplayMetrics().widthPixels;

            return new MyViewHolder(itemView);
        }
        // Any other view type falls through to the profile-only layout.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_item_profile, parent, false);
        int length = application.getResources().getDisplayMetrics().widthPixels;


        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: getType() of 2 (LIKED) returns 1 and picks the image layout, while 0, 1 or any
        // unknown type such as 7 returns 0.
        Notifications notification = profilesList.get(position);
        if (notification.getType() == (FOLLOW)) {
            return 0;
        }
        if (notification.getType() == (ACCEPTED)) {
            return 0;
        }
        if (notification.getType() == (LIKED)) {
            return 1;
        }
        return 0;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The position indexes profilesList directly, so the list must not shrink between
        // getItemCount and this bind.
        final Notifications postItem = profilesList.get(position);

        CircleImageView image = (CircleImageView) holder.itemView.findViewById(R.id.notification_item_profileImage);
        TextView title = (TextView) holder.itemView.findViewById(R.id.notification_item_profileTitle);
        title.setText(postItem.getProfileUser());
        TextView date = (TextView) holder.itemView.findViewById(R.id.notification_item_date);
        date.setText(Utilities.convertLongDateToAgoString(postItem.getDate().getTime(), System.currentTimeMillis()));
        TextView message = (TextView) holder.itemView.findViewById(R.id.notification_item_message);
        message.setText(postItem.getMessage());
        final LinearLayout background = (LinearLayout) holder.itemView.findViewById(R.id.notification_item_background);
        // ACTION_DOWN paints the row gray and every later event (move, up, cancel) paints it white
        // again, so the highlight lasts only while the finger is held still. Returning true
        // consumes the whole gesture, which means ACTION_UP is the only place the row's tap is
        // handled.
        background.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    background.setBackgroundColor(application.getResources().getColor(R.color.neutralGray));
                } else {
                    background.setBackgroundColor(application.getResources().getColor(R.color.whiteColor));
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Opens the profile of the notification's user, passed under
                    // UserProfile.USER_ID.
                    Intent intent = new Intent(application, UserProfile.class);
                    intent.putExtra(UserProfile.USER_ID, postItem.getUser());
                    application.startActivity(intent);
                }
                return true;
            }
        });

        // Loads the low-resolution profile image into the circular view without Glide's
        // transformations or fade-in.
        Glide.with(application).load(postItem.getProfimeImageLow()).dontTransform().dontAnimate().into(image);
        final ImageView postImage = (ImageView) holder.itemView.findViewById(R.id.notification_item_postImage);

        // Only a notification with a linked post gets its post image loaded and a touch handler.
        if (postItem.getLinkedPost()!=null) {
            final Posts cachePost = postItem.getLinkedPost();
            Glide.with(application).load(cachePost.getProfileLowImageShortURL()).dontTransform().dontAnimate().into(postImage);
            postImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Alpha 95 white while pressed lightens the image; alpha 0 on any other
                        // event removes the tint again.
                        postImage.setColorFilter(Color.argb(95, 255, 255, 255));
                    } else {
                        postImage.setColorFilter(Color.argb(0, 255, 255, 255));
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // The post id is sent as a string under "POST_ID".
                        Intent intent = new Intent(application, ImageViewer.class);
                        intent.putExtra("POST_ID", cachePost.getId().toString());
                        application.startActivity(intent);
                    }
                    return true;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Returning 0 lets the RecyclerView be attached before any data has been loaded.
        if (profilesList == null) {
            return 0;
        }
        return profilesList.size();
    }



}
