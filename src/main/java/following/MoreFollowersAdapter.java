/*
 * Binds a list of Profiles to rows that show a round picture and a name, and opens UserProfile for
 * a touched row. setProfileImages swaps in a whole list and redraws. getItemCount reports 0 until
 * a list is set, so the recycler can be attached before any data arrives.
 */
package following;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Friendlo.experiment.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import io.swagger.client.model.Profiles;

import java.util.List;

import userprofile.UserProfile;

import utils.Utilities;

public class MoreFollowersAdapter extends RecyclerView.Adapter<MoreFollowersAdapter.MyViewHolder> {


    /**
     * Held by reference as passed to setProfileImages; it stays null until that method is first
     * called.
     */
    private List<Profiles> profilesList;
    private String CURRENT_USER;

    Activity application;


    public MoreFollowersAdapter(Activity application){
        this.application=application;
        // Read once when the adapter is built.
        this.CURRENT_USER= Utilities.loadString(Utilities.USER,application);
    }


    /**
     * Replaces the list and redraws every row; nothing is merged with the previous list.
     */
    public void setProfileImages(List<Profiles> userS) {
        this.profilesList = userS;
        notifyDataSetChanged();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.morefollowerlist_item, parent, false);
        int width = application.getResources().getDisplayMetrics().widthPixels;
        final MyViewHolder vh = new MyViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The list must not be null here; this holds because getItemCount returns 0 while it is
        // null, so no row is bound.
        final Profiles postItem = profilesList.get(position);
        int width = application.getResources().getDisplayMetrics().widthPixels;

        CircleImageView profile = (CircleImageView) holder.itemView.findViewById(R.id.morefollowerlist_item_profile);
        final TextView name = (TextView) holder.itemView.findViewById(R.id.morefollowerlist_item_title);
        final LinearLayout background = (LinearLayout) holder.itemView.findViewById(R.id.morefollowerlist_item_background);
        // The background shows a press: gray on ACTION_DOWN, and white on any other action,
        // including moves, lifts and cancels.
        background.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    background.setBackgroundColor(application.getResources().getColor(R.color.neutralGray));
                }
                else {
                    background.setBackgroundColor(application.getResources().getColor(R.color.whiteColor));
                }

                // A lift after any press opens the profile, even after a drag.
                if(event.getAction()==MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(application, UserProfile.class);
                    intent.putExtra(UserProfile.USER_ID,postItem.getUser());
                    application.startActivity(intent);
                }


                // Returning true consumes every event for the row, so the touch handling here is
                // the row's only response to touches.
                return true;
            }
        });
        name.setText(postItem.getProfileName());

        // Glide replaces any earlier load into this recycled view and shows the placeholder until
        // the low-resolution picture arrives.
        Glide.with(application)
                .load(postItem.getProfileLowImageShortURL())
                .dontTransform()
                .dontAnimate()
                .placeholder(R.drawable.profileplaceholder)
                .into(profile);


    }


    @Override
    public int getItemCount() {
        // Reports no rows until setProfileImages has supplied a list.
        if (profilesList == null) {
            return 0;
        }

        return profilesList.size();
    }


}
