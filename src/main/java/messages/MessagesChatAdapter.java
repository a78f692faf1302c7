/*
 * Renders a chat conversation in a RecyclerView, picking one of two row layouts depending on
 * whether a message was written by the user stored under Utilities.USER. The list arrives through
 * setProfileImages, which swaps it in and triggers a full rebind; until then the adapter reports
 * no rows. Each bound row loads the sender's small profile picture, name and text. For messages of
 * type 1 it also shows an attached image that opens full-size in SimpleImageView when tapped.
 */
package messages;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Friendlo.experiment.R;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import image.SimpleImageView;

import io.swagger.client.model.Messages;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import utils.Utilities;

public class MessagesChatAdapter extends RecyclerView.Adapter<MessagesChatAdapter.MyViewHolder> {

    private List<Messages> messageList;
    Context application;
    /**
     * Read once in the constructor; every row compares its message's getUser() against it, so a
     * later change of the stored user is not seen by this adapter instance.
     */
    private String CURRENT_USER;

    public MessagesChatAdapter(Context application) {
        this.application = application;
        CURRENT_USER = Utilities.loadString(Utilities.USER, this.application);
    }

    /**
     * Holds no view references; onBindViewHolder looks up every child by id on each bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Stores the given list by reference and redraws every row; passing null makes getItemCount
     * report zero.
     */
    public void setProfileImages(List<Messages> messageList) {
        this.messageList = messageList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the current user's own messages and selects messages_owner in
        // onCreateViewHolder; every other message is type 1 and uses messages_sender.
        if (messageList.get(position).getUser().equals(this.CURRENT_USER))
            return 0; //default
        return 1; //We return a different number so we can maintain different layouts.
    }

    @Override
    public MessagesChatAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts must define the messages_owner_* ids, because onBindViewHolder looks up the
        // same ids whatever the view type.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.messages_owner, parent, false);
            int width = application.getResources().getDisplayMetrics().widthPixels;
            return new MessagesChatAdapter.MyViewHolder(itemView);
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.messages_sender, parent, false);
        int width = application.getResources().getDisplayMetrics().widthPixels;
        return new MessagesChatAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        int width = application.getResources().getDisplayMetrics().widthPixels;
        final CircleImageView profileImage = (CircleImageView) holder.itemView.findViewById(R.id.messages_owner_profileImage);
        final TextView messageUsername = (TextView) holder.itemView.findViewById(R.id.messages_owner_name);
        final FancyButton buttonMessage = (FancyButton) holder.itemView.findViewById(R.id.messages_owner_text);

        // Three image sizes are used: the low one as the round avatar, the medium one as the
        // in-row thumbnail, and the high one only as the URL handed to the full-screen viewer.
        final Messages postItem = messageList.get(position);
        Glide.with(application)
                .load(postItem.getContentLowImg())
                .dontTransform()
                .dontAnimate()
                .into(profileImage);

        messageUsername.setText(postItem.getProfileName());
        buttonMessage.setText(postItem.getMessage());

        LinearLayout sendImageLayout = (LinearLayout) holder.itemView.findViewById(R.id.messages_owner_sendImage);

        // Rows are recycled, so visibility is set explicitly on every path; a type-1 row reused
        // for a plain text message would otherwise keep showing the old image block. A null type
        // counts as plain text.
        if (postItem.getType() != null) {
            if (postItem.getType() == 1) {
                sendImageLayout.setVisibility(View.VISIBLE);
                final RoundedImageView roundedView = (RoundedImageView) holder.itemView.findViewById(R.id.messages_owner_sendImageView);
                roundedView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // setAlpha receives an int here, so the 0–255 scale applies: 150 dims the
                        // image to about 59 percent while a finger is down, and any other action
                        // restores 255.
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            roundedView.setAlpha(150);
                        } else {
                            roundedView.setAlpha(255);
                        }

                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            Log.d("Messages", "Open Image");
                            Intent fullActivity = new Intent(application, SimpleImageView.class);
                            fullActivity.putExtra(SimpleImageView.IMAGE_URL, postItem.getContentHighImg());
                            application.startActivity(fullActivity);
                        }

                        // Consuming every event keeps the gesture stream coming to this listener,
                        // which is what lets ACTION_UP arrive and open the viewer.
                        return true;
                    }
                });
                Glide.with(application)
                        .load(postItem.getContentMedImg())
                        .dontTransform()
                        .dontAnimate()
                        .into(roundedView);

            } else {
                sendImageLayout.setVisibility(View.GONE);
            }
        } else {
            sendImageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Covers the time before setProfileImages is first called, so RecyclerView never asks
        // getItemViewType or onBindViewHolder about rows of a null list.
        if(messageList==null){
            return 0;
        }
        return messageList.size();
    }
}
