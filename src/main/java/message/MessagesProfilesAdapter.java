/*
 * Binds each conversation to a row showing the other participant's name and image, the unread
 * count and how long ago the conversation was updated, and opens the chat screen when the row is
 * released. The fragment supplies data through setProfileImages, which replaces the list reference
 * and redraws every row. The holder keeps no views, so onBindViewHolder looks each one up by id on
 * every bind.
 */
package message;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Friendlo.experiment.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import io.swagger.client.model.Conversation;
import io.swagger.client.model.Profiles;

import java.util.Date;
import java.util.List;

import messages.MessagesChat;

import org.apache.commons.lang.WordUtils;

import utils.Utilities;

public class MessagesProfilesAdapter extends RecyclerView.Adapter<MessagesProfilesAdapter.MyViewHolder> {

    Activity application;
    private List<Conversation> conversationList;
    private String CURRENT_USER;
    boolean use_following;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);



        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, so changes the caller makes to it show at
     * the next redraw.
     */
    public void setProfileImages(List<Conversation> conversationList, boolean use_following) {


        this.use_following = use_following;
        this.conversationList = conversationList;
        notifyDataSetChanged();

    }



    public MessagesProfilesAdapter(Activity app) {
        this.application = app;
        CURRENT_USER = Utilities.loadString(Utilities.USER, application);
    }

    @Override
    public MessagesProfilesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.messageprofilecell, parent, false);

        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,final int position) {


        final Conversation conversation = conversationList.get(position);
        final Profiles profile;
        // Picks the other participant: if the stored user id is not user1, profile1 is shown,
        // otherwise profiles2. For a conversation whose user1 is A, user A sees profiles2 while
        // any other user sees profile1.
        if (!Utilities.loadString(Utilities.USER,application).equals(conversation.getUser1())){
            profile = conversation.getProfile1();

        }
        else {
            profile = conversation.getProfiles2();
        }

        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;


        CircleImageView imageView  = (CircleImageView) holder.itemView.findViewById(com.Friendlo.experiment.R.id.messageprofilecell_item_profile);
        final TextView title = (TextView) holder.itemView.findViewById(com.Friendlo.experiment.R.id.messageprofilecell_item_title);
        final TextView unread = (TextView) holder.itemView.findViewById(com.Friendlo.experiment.R.id.messageprofilecell_unread);
        unread.setText("Unread " + String.valueOf(conversation.getUnreadMessages()));
        TextView time = (TextView) holder.itemView.findViewById(com.Friendlo.experiment.R.id.messageprofilecell_time);
        // Elapsed time runs from the conversation's update time in milliseconds to the current
        // clock time.
        time.setText(Utilities.convertLongDateToAgoString(conversation.getDateUpdatedMS().longValue(), new Date().getTime()));


        final LinearLayout background = (LinearLayout) holder.itemView.findViewById(com.Friendlo.experiment.R.id.messageprofilecell_item_background);

        final Profiles profileItem = profile;
        // The listener is set again on every bind, because a recycled row would otherwise open the
        // chat for the conversation it showed before.
        background.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only ACTION_DOWN highlights the row, and every other action, a move included,
                // resets it to white; ACTION_UP still opens the chat after a move.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    background.setBackgroundColor(application.getResources().getColor(R.color.neutralGray));
                }
                else { background.setBackgroundColor(application.getResources().getColor(R.color.whiteColor)); }


                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The chat screen gets the other participant's name, medium and low image URLs
                    // and user id as extras.
                    Intent chat = new Intent(application, MessagesChat.class);
                    chat.putExtra(MessagesChat.PROFILE_CHAT_NAME, profileItem.getProfileName());
                    chat.putExtra(MessagesChat.PROFILE_CHAT_IMAGE_MED, profileItem.getProfileMedImageShortURL());
                    chat.putExtra(MessagesChat.PROFILE_CHAT_USER, profileItem.getUser());
                    chat.putExtra(MessagesChat.PROFILE_CHAT_IMAGE_SHORT, profileItem.getProfileLowImageShortURL());
                    application.startActivity(chat);

                }
                // Returning true consumes the gesture, which is what lets the row receive the MOVE
                // and UP events that follow DOWN.
                return true;
            }
        });


                title.setText(WordUtils.capitalize(profile.getProfileName()));
                // The placeholder shows until the low-resolution image loads, and dontTransform
                // stops Glide from applying its default transformation.
                Glide.with(application).load(profile.getProfileLowImageShortURL()).dontTransform().dontAnimate().placeholder(R.drawable.profileplaceholder).into(imageView);

    }


    @Override
    public int getItemCount() {
        // The list is null before the first setProfileImages call, so no rows are shown until
        // then.
        return conversationList == null ? 0:conversationList.size();

    }


}
