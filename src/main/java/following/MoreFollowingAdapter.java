/*
 * Binds a list of Match records to rows that each show one profile: an avatar loaded through
 * Glide, a capitalised name and a comment line. The owner calls setProfileImages with the list and
 * a flag. The flag picks which of the two profiles in each Match the row shows, and the call
 * redraws every row. Each bound row gets its own touch handler, which tints the row while it is
 * pressed and opens UserProfile for that row's user when the finger lifts.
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

import io.swagger.client.model.Match;
import io.swagger.client.model.Profiles;

import java.util.List;

import org.apache.commons.lang.WordUtils;

import userprofile.UserProfile;

import utils.Utilities;

public class MoreFollowingAdapter extends RecyclerView.Adapter<MoreFollowingAdapter.MyViewHolder> {

    /**
     * Null until setProfileImages is first called. The adapter keeps the caller's list reference
     * rather than a copy, so it reads whatever that list holds at bind time.
     */
    private List<Match> matchList;
    Activity application;
    /**
     * Read on every bind, so a new value only affects rows bound after the notifyDataSetChanged in
     * setProfileImages.
     */
    boolean use_following;
    private String CURRENT_USER;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);

        }
    }

    public MoreFollowingAdapter(Activity app) {
        application = app;
        CURRENT_USER = Utilities.loadString(Utilities.USER, application);
    }

    public void setProfileImages(List<Match> matchList, boolean folowing) {

        this.use_following = folowing;
        this.matchList = matchList;
        // Redraws every row, because the whole list and possibly the flag change at once.
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.morefollowerlist_item, parent, false);

        int width = application.getResources().getDisplayMetrics().widthPixels;

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final Match postItem = matchList.get(position);

        final Profiles item;

        // True shows getProfileUser, false shows getProfileToUser. The followers screens pass true,
        // the following screens false.
        if (use_following) {
            item = postItem.getProfileUser();
        } else {
            item = postItem.getProfileToUser();
        }


        int width = application.getResources().getDisplayMetrics().widthPixels;

        CircleImageView back = (CircleImageView) holder.itemView.findViewById(R.id.morefollowerlist_item_profile);

        final TextView title = (TextView) holder.itemView.findViewById(R.id.morefollowerlist_item_title);
        final TextView description = (TextView) holder.itemView.findViewById(R.id.morefollowerlist_item_description);
        final LinearLayout background = (LinearLayout) holder.itemView.findViewById(R.id.morefollowerlist_item_background);
        // The listener is set again on every bind and replaces the one from the row's earlier use.
        // This way a recycled row opens the profile for the item it shows now.
        background.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event) {

                int  n=event.getAction();
                // Down tints the row gray. Every other action, including move, up and cancel,
                // restores white, so the tint lasts only while the row is pressed.
                if(n==MotionEvent.ACTION_DOWN)
                {
                    background.setBackgroundColor(application.getResources().getColor(R.color.neutralGray));
                }
                else
                {
                    background.setBackgroundColor(application.getResources().getColor(R.color.whiteColor));
                }

                // Only a lift opens the profile. A cancelled gesture resets the colour without
                // navigating.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    Intent intent = new Intent(application, UserProfile.class);
                    intent.putExtra(UserProfile.USER_ID, item.getUser());
                    application.startActivity(intent);


                }
                // Returning true consumes the down event, and that is what lets this view receive
                // the later move and up events at all.
                return true;
            }
        });


        // WordUtils.capitalize upper-cases the first letter of each space-separated word, so "blue
        // sky" shows as "Blue Sky".
        title.setText(WordUtils.capitalize(item.getProfileName()));
        description.setText(item.getComment());

        // Loads the low-resolution image URL as it is, with no transform and no fade, and shows
        // the placeholder until the image arrives.
        Glide
                .with(application)
                .load(item.getProfileLowImageShortURL())
                .dontTransform()
                .dontAnimate()
                .placeholder(R.drawable.profileplaceholder)
                .into(back);
    }

    @Override
    public int getItemCount() {


        // Before the first setProfileImages call the list is null, so the adapter reports no rows.
        if (matchList == null) {
            return 0;
        }

        return matchList.size();

    }
}
