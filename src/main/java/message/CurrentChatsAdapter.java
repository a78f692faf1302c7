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

import messages.MessagesChat;

/**
 * Binds a list of chat profiles to cells that show a picture, a name and an unread-count badge,
 * and starts MessagesChat for a tapped profile. setProfileImages swaps in the whole list and asks
 * the RecyclerView to rebind. onBindViewHolder reads each cell by position from that list, and
 * getItemCount reports 0 until a list has been set.
 */
public class CurrentChatsAdapter extends RecyclerView.Adapter<CurrentChatsAdapter.MyViewHolder> {


    /**
     * Set only through setProfileImages. The adapter holds the caller's list object itself, so
     * later changes to that list show up on the next rebind.
     */
    private List<Profiles> profileArrayList;
    Context application;

    /**
     * The fragment calls this from the UI thread, where notifyDataSetChanged must run.
     */
    public void setProfileImages(List<Profiles> profileArrayList2) {
        try {
            profileArrayList = profileArrayList2;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public CurrentChatsAdapter(Context context) {
        application = context;
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public CurrentChatsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { //Create view holder
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatitem, parent, false);
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;

        CircleImageView imageView = (CircleImageView) holder.itemView.findViewById(R.id.chatitemProfile);
        TextView nameText = (TextView) holder.itemView.findViewById(R.id.chatitemText);


        // Needs no null check on the list: binding only happens after setProfileImages, because
        // getItemCount is 0 before that.
        final Profiles finalPostItem = profileArrayList.get(position);

        if (finalPostItem != null) {
            // A profile without a medium image URL gets the bundled placeholder, which also
            // replaces any picture left in a recycled cell.
            if (finalPostItem.getProfileMedImageShortURL() != null) {
                Glide.with(application)
                        .load(finalPostItem.getProfileMedImageShortURL()).dontAnimate().dontTransform()
                        .into(imageView);
            } else {
                imageView.setImageResource(R.drawable.profileplaceholder);
            }
            // The badge is built for every profile but shown only when the count is above zero.
            BadgeDrawable drawable =
                    new BadgeDrawable.Builder()
                            .type(BadgeDrawable.TYPE_NUMBER)
                            .number(finalPostItem.getNumberOfNotifications())
                            .build();
            ImageView number = (ImageView) holder.itemView.findViewById(R.id.chatitem_ballview);

            if (finalPostItem.getNumberOfNotifications() > 0) {
                number.setImageDrawable(drawable);
            } else {
                // Clearing the drawable matters because cells are recycled: without it, a profile
                // with no unread messages would show the badge of the profile bound there before.
                number.setImageDrawable(null);
            }
            nameText.setText(finalPostItem.getProfileName());
        }
        // Returns true, so it consumes every touch event. Any event but DOWN clears the dim tint,
        // and UP on a non-null profile opens the chat.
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
                    // Passes the name, the medium and low image URLs and the user to MessagesChat
                    // under that class's own extra keys.
                    Intent intent = new Intent(application, MessagesChat.class);
                    intent.putExtra(MessagesChat.PROFILE_CHAT_NAME, finalPostItem.getProfileName());
                    intent.putExtra(MessagesChat.PROFILE_CHAT_IMAGE_MED, finalPostItem.getProfileMedImageShortURL());
                    intent.putExtra(MessagesChat.PROFILE_CHAT_USER, finalPostItem.getUser());
                    intent.putExtra(MessagesChat.PROFILE_CHAT_IMAGE_SHORT, finalPostItem.getProfileLowImageShortURL());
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
