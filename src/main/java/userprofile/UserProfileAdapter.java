/*
 * Drives a RecyclerView that shows one user's profile as a header row, followed by tiles for that
 * user's post images. The hosting activity passes data in through setProfileProfile and
 * setProfileImages. Each setter stores its value and calls notifyDataSetChanged, and getItemCount
 * counts the header only once a profile is present. Position 0 is bound as the header, with the
 * ad, name, counters, location, distance, large photo, follow button, message button and social
 * icons; each later position p shows post p-1. Follow, unfollow and conversation requests go
 * through the generated API clients, whose callbacks call getUserProfile on the hosting activity
 * or start another activity.
 */
package userprofile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import block.BlockMessage;

import com.Friendlo.experiment.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdView;
import com.makeramen.roundedimageview.RoundedImageView;

import following.MoreFollowersController;
import following.MoreFollowingController;
import following.ViewsController;

import image.ImageViewer;

import io.swagger.client.api.MatchApi;
import io.swagger.client.api.MessagesApi;
import io.swagger.client.model.MyBean;
import io.swagger.client.model.Posts;
import io.swagger.client.model.Profiles;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import messages.MessagesChat;

import org.apache.commons.lang.WordUtils;

import share.Sharecontroller;

import utils.Advertising;
import utils.Utilities;

/**
 * Two view types share one plain holder: type 0 is the profile header and type 1 is a post tile.
 * Views are looked up with findViewById on every bind rather than cached in the holder.
 */
public class UserProfileAdapter extends RecyclerView.Adapter<UserProfileAdapter.MyViewHolder> {

    /**
     * Set only through updateMatch; the follow button label and action below are decided by
     * profileItem.getIsMatch() instead.
     */
    private boolean isMatch = false;
    /**
     * Null until setProfileImages is called; getItemCount treats null as zero posts.
     */
    private List<Posts> postArrayList ;
    /**
     * Null until setProfileProfile is called. While null, getItemCount leaves out the header row
     * and onBindViewHolder binds nothing.
     */
    Profiles profileItem;

    /**
     * The hosting activity. It serves as context for inflating, Glide and intents, and the follow
     * callbacks cast it to UserProfile.
     */
    Activity application;


    public UserProfileAdapter(Activity application)
    {
        this.application = application;

    }

    /**
     * Refreshes every row so bound views can pick up the new flag.
     */
    public void updateMatch(boolean ismatch)
    {
        this.isMatch = ismatch;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference rather than copying it, then rebinds all rows; post i appears at
     * adapter position i + 1.
     */
    public void setProfileImages(List<Posts> postArrayList) {
        this.postArrayList = postArrayList;
        notifyDataSetChanged();
    }


    /**
     * Until this runs, the adapter shows nothing, even if posts were set earlier.
     */
    public void setProfileProfile(Profiles profileItem) {
        this.profileItem = profileItem;
        notifyDataSetChanged();
    }


    /**
     * Asynchronous follow through the listener overload of createMatch. On success it calls
     * getUserProfile on the hosting activity, so the follow state shown comes from a fresh server
     * load rather than a local toggle. Because the activity is cast there, this adapter must be
     * hosted by a UserProfile.
     */
    private void startFollow() throws IOException {
        Log.d("UserProfileAdapter","Start Following");
        final String token = Utilities.loadToken(application);
        MatchApi pi = new MatchApi();


        // Reads profileItem now, so setProfileProfile must already have run; the click handler
        // that calls this exists only on a bound header, which implies a profile.
        pi.createMatch(token, profileItem.getUser(), new Response.Listener<MyBean>() {
            @Override
            public void onResponse(final MyBean strResponse) {
                UserProfile application = (UserProfile)UserProfileAdapter.this.application;
                try {
                    // Any exception from the reload is printed and swallowed, so a failed refresh
                    // leaves the old header on screen.
                    application.getUserProfile();
                } catch(Exception e)
                {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Network or server errors show only a generic alert; nothing is retried.
                Utilities.showSimpleAlertMessage(application, "Could not follow this user", "Error");
            }
        });
    }

    /**
     * The unfollow counterpart of startFollow, with the same reload on success and an alert on
     * error.
     */
    private void endFollow() throws IOException {
        Log.d("UserProfileAdapter","Start Following");
        final String token = Utilities.loadToken(application);
        MatchApi pi = new MatchApi();
        // Same request shape as startFollow, but deleteMatch removes the link instead of creating
        // it.
        pi.deleteMatch(
                token,
                profileItem.getUser(),
                new Response.Listener<MyBean>() {
            @Override
            public void onResponse(final MyBean strResponse) {

                UserProfile application = (UserProfile)UserProfileAdapter.this.application;

                try {
                    // As in startFollow, the success path relies on the reload to update the
                    // button label.
                    application.getUserProfile();
                } catch(Exception e)
                {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                Utilities.showSimpleAlertMessage(application, "Could not unfollow this user", "Error");
            }
        });


    }
    /**
     * viewType comes from getItemViewType, so only position 0 gets the header layout.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        if(viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.userprofileview, parent, false);
            return new MyViewHolder(itemView);
        }
        else
        {


            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.imagepost, parent, false);
            // Tile height is a third of the screen width, e.g. 1080 px wide gives 360 px tall
            // rows, matching a three-column grid.
            final int screenwidth = application.getResources().getDisplayMetrics().widthPixels;


            // The cast assumes the RecyclerView's layout manager is a GridLayoutManager, whose
            // parent supplies these params during inflate.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams)itemView.getLayoutParams();

            layoutParams.height = screenwidth/3;
            itemView.setLayoutParams(layoutParams);

            return new MyViewHolder(itemView);

        }
    }

    /**
     * Fire-and-forget variant that calls the blocking createMatch overload on AsyncTask's serial
     * background executor. The token is loaded on the calling thread first. The result is
     * discarded and nothing on screen is refreshed.
     */
    private void makeMatch() throws IOException {
        final String token=  Utilities.loadToken(application);

       AsyncTask.execute(new Runnable() {
           @Override
           public void run()  {
               try {
                   MatchApi pi = new MatchApi();
                   // profileItem is read when the task runs, not when it is queued, so a profile
                   // swapped in between changes the target user.
                   pi.createMatch(token, profileItem.getUser()) ;
               }
               catch(Exception e)
               {
                   e.printStackTrace();
               }

           }
       });

    }

    /**
     * Background counterpart of makeMatch for deleteMatch, with the same error swallowing and no
     * UI refresh.
     */
    private void deleteMatch() throws IOException {
        final String token=  Utilities.loadToken(application);

        AsyncTask.execute(new Runnable() {
            @Override
            public void run()  {
                try {
                    MatchApi pi = new MatchApi();
                    pi.deleteMatch(token, profileItem.getUser()) ;
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

            }
       });

    }

    /**
     * Haversine great-circle distance with elevation folded in by Pythagoras, rounded to whole
     * kilometres. Example: lat 0 to 0 and lon 0 to 1 give a ≈ 7.615e-5 and c ≈ 0.017453 rad, which
     * is about 111195 m. With equal elevations that becomes 111.195 km, formatted as "111 Km
     * Away". Note the argument order: both latitudes come first, then both longitudes.
     */
    public static String distance(double lat1, double lat2, double lon1,
                                  double lon2, double el1, double el2) {

        final int R = 6371; // Radius of the earth in km

        Double latDistance = Math.toRadians(lat2 - lat1);
        Double lonDistance = Math.toRadians(lon2 - lon1);
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = R * c * 1000; // convert to meters

         // The squared surface distance in metres is added to the squared elevation difference, so
         // elevations are treated as metres too.
         distance = Math.pow(distance, 2) + Math.pow(el1 - el2, 2);

        double result =  Math.sqrt(distance);
        double kiliresult = result/ 1000;

        // Pattern "0" drops all decimals using DecimalFormat's default HALF_EVEN rounding.
        final DecimalFormat decimalFormat = new DecimalFormat("0");

        String roundoff = decimalFormat.format(kiliresult);

        return roundoff + " Km Away";
    }

    /**
     * The request uses the passed profile's user, but the chat extras below come from the
     * profileItem field. The two match only when called with profileItem, as the header does.
     */
    private void createConversation(final Profiles profiles)
    {


        final String token = Utilities.loadToken(application);
        MessagesApi pi = new MessagesApi();

        pi.createConversation(token, profiles.getUser(), new Response.Listener<MyBean>() {
            @Override
            public void onResponse(final MyBean strResponse) {


                // The server signals with the literal data "NOT FOUND" that no conversation may be
                // opened, and the user is sent to the BlockMessage screen instead.
                if((strResponse.getData()).equals("NOT FOUND"))
                {
                    Intent goMessageIntent = new Intent(application, BlockMessage.class);
                    application.startActivity(goMessageIntent);

                }
                else {
                    Intent goMessageIntent = new Intent(application, MessagesChat.class);
                    goMessageIntent.putExtra(MessagesChat.PROFILE_CHAT_NAME, profileItem.getProfileName());
                    goMessageIntent.putExtra(MessagesChat.PROFILE_CHAT_IMAGE_MED, profileItem.getProfileMedImageShortURL());
                    goMessageIntent.putExtra(MessagesChat.PROFILE_CHAT_USER, profileItem.getUser());
                    goMessageIntent.putExtra(MessagesChat.PROFILE_CHAT_IMAGE_SHORT, profileItem.getProfileLowImageShortURL());

                    application.startActivity(goMessageIntent);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                Utilities.showSimpleAlertMessage(application, "Could not open the conversation", "Error");
            }
        });
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The header depends on profileItem and tiles sit behind it, so nothing is drawn until a
        // profile exists.
        if(profileItem == null)
            return;

        if(position == 0) {

            // A fresh ad request is issued on every header bind, including each rebind caused by
            // notifyDataSetChanged.
            AdView mAdView =  holder.itemView.findViewById(R.id.adView);
            com.google.android.gms.ads.AdRequest adRequest = Advertising.generateAdrequest();
            mAdView.loadAd(adRequest);



            final TextView profileName = holder.itemView.findViewById(R.id.userprofileviewProfileName);
            final TextView profileComment = holder.itemView.findViewById(R.id.userprofileviewDescription);
            final TextView profileFollowers = holder.itemView.findViewById(R.id.userprofileviewFollowers);
            final TextView profileFollowing = holder.itemView.findViewById(R.id.userprofileviewFollowing);

            final TextView profileLocationText = holder.itemView.findViewById(R.id.userprofileviewLocationText);
            final TextView profileDistance = holder.itemView.findViewById(R.id.userprofileviewDistance);
            final ImageView profileImageView = holder.itemView.findViewById(R.id.userprofileviewProfileImage);
            final ImageView profileFacebookImage = holder.itemView.findViewById(R.id.userprofileviewFacebookButton);
            final ImageView profileTwitterImage = holder.itemView.findViewById(R.id.userprofileviewTwitter);
            final ImageView profileInstagramImage = holder.itemView.findViewById(R.id.userprofileviewInstagram);
            final ImageView profileSnapChatImage = holder.itemView.findViewById(R.id.userprofileviewSnapchat);
            final ImageView messageImage = holder.itemView.findViewById(R.id.userprofileview_message);





            profileName.setText(WordUtils.capitalize(profileItem.getProfileName()));
            profileComment.setText(profileItem.getComment());
            // Calling toString requires both counters to be non-null boxed values.
            profileFollowers.setText(profileItem.getFollowersCounter().toString());//convert to string
            profileFollowing.setText(profileItem.getFollowingCounter().toString()); //convert to string




            profileFollowing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFollowingList();
                }
            });



            profileFollowers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFollowerList();
                }
            });

            // Text is set when at least one part is present; string concatenation renders a
            // missing part as "null".
            if ((profileItem.getCountry() != null) || (profileItem.getCity() != null)) {
                profileLocationText.setText(profileItem.getCountry() + " - " + profileItem.getCity());
            }

            final DecimalFormat decimalFormat = new DecimalFormat("0");

            // Uses the server-supplied distance rather than the static distance helper; e.g. 12.6
            // is shown as "13 Km Away".
            String roundoff = decimalFormat.format(profileItem.getDistance());

            profileDistance.setText(roundoff + " Km Away");

            DisplayMetrics metrics = new DisplayMetrics();
            application.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // The photo is two thirds of the screen height, e.g. 1920 px gives 1280 px.
            profileImageView.getLayoutParams().height = (int) (metrics.heightPixels / 1.5);

            // RESULT is the Glide 3 disk strategy that caches the final decoded image;
            // dontTransform and dontAnimate keep the bitmap as delivered and show it without a
            // fade.
            Glide.with(application).load(profileItem.getProfileHighImageShortURL())
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).
                    dontTransform().
                    dontAnimate().
                    into(profileImageView);

            // A touch listener, not a click listener, so the icon can tint while pressed. DOWN
            // applies the hover colour and any other action restores it. Only UP opens the
            // conversation, so a cancelled gesture restores the colour without sending a request.
            // Returning true consumes every event, which keeps later events of the gesture coming
            // to this view.
            messageImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                        messageImage.setColorFilter(application.getResources().getColor(R.color.mainPurpleHover));
                    else
                        messageImage.setColorFilter((application.getResources().getColor(R.color.mainPurple)));

                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        createConversation(profileItem);
                        messageImage.setColorFilter((application.getResources().getColor(R.color.mainPurple)));
                    }

                    return true;
                }
            });




            FancyButton matchButtonView = (FancyButton) holder.itemView.findViewById(R.id.userprofileviewFollowButton);

            // The label follows the server's match flag from the last loaded profile.
            if(profileItem.getIsMatch()) {
                Log.d("UserProfileAdapter","Unfollow");
                matchButtonView.setText("Unfollow");
            }

            else {
                Log.d("UserProfileAdapter","Follow");
                matchButtonView.setText("Follow");
            }

            matchButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The flag is re-read at click time, so the action matches whatever profile is
                    // currently bound. IOException is checked here only because the follow methods
                    // declare it.
                    if(profileItem.getIsMatch()) {
                        try {
                            endFollow();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        try
                        {
                            startFollow();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            });

                // A missing or empty link dims the icon to 40% and attaches no listener, so taps
                // do nothing.
                if((profileItem.getFacebookLink() == null) || (profileItem.getFacebookLink().isEmpty())) {
                    profileFacebookImage.setAlpha(0.4f);
                } else {
                    profileFacebookImage.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            // Alpha 95 of 255 lays roughly 37% white over the icon while pressed;
                            // alpha 0 removes it.
                            if (event.getAction() == MotionEvent.ACTION_DOWN)
                                profileFacebookImage.setColorFilter(Color.argb(95, 255, 255, 255));
                            else
                                profileFacebookImage.setColorFilter(Color.argb(0, 255, 255, 255));

                            if (event.getAction() == MotionEvent.ACTION_UP) {

                                // Sharecontroller receives the network name and the stored account
                                // value as extras; opening it is left to that activity.
                                Intent myIntent = new Intent(application, Sharecontroller.class);
                                myIntent.putExtra(Sharecontroller.SOCIAL, "Facebook");
                                myIntent.putExtra(Sharecontroller.ACCOUNT, profileItem.getFacebookLink());
                                application.startActivity(myIntent);
                            }

                            return true;
                        }
                    });

                }

                // Same dim-or-listen rule as Facebook, keyed on the Twitter handle.
                if ((profileItem.getTwitter() == null) || (profileItem.getTwitter().isEmpty())) {
                    profileTwitterImage.setAlpha(0.4f);

                } else {
                    profileTwitterImage.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            if (event.getAction() == MotionEvent.ACTION_DOWN)
                                profileTwitterImage.setColorFilter(Color.argb(95, 255, 255, 255));
                            else
                                profileTwitterImage.setColorFilter(Color.argb(0, 255, 255, 255));

                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                Intent myIntent = new Intent(application, Sharecontroller.class);
                                myIntent.putExtra(Sharecontroller.SOCIAL, "Twitter");
                                myIntent.putExtra(Sharecontroller.ACCOUNT, profileItem.getTwitter());
                                application.startActivity(myIntent);

                            }

                            return true;
                        }
                    });

                }

                // Same dim-or-listen rule, keyed on the Instagram handle.
                if ((profileItem.getInstagram() == null) || (profileItem.getInstagram().isEmpty())) {
                    profileInstagramImage.setAlpha(0.4f);
                } else {
                    profileInstagramImage.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {


                            if (event.getAction() == MotionEvent.ACTION_DOWN)
                                profileInstagramImage.setColorFilter(Color.argb(95, 255, 255, 255));
                            else
                                profileInstagramImage.setColorFilter(Color.argb(0, 255, 255, 255));

                            if (event.getAction() == MotionEvent.ACTION_UP) {

                                Intent myIntent = new Intent(application, Sharecontroller.class);
                                myIntent.putExtra(Sharecontroller.SOCIAL, "Instagram");
                                myIntent.putExtra(Sharecontroller.ACCOUNT, profileItem.getInstagram());
                                application.startActivity(myIntent);

                            }

                            return true;
                        }
                    });

                }


                // Dims the icon when the handle is missing; here the listener below is attached in
                // both cases.
                if ((profileItem.getSnapchat() == null) || (profileItem.getSnapchat().isEmpty())) {
                    profileSnapChatImage.setAlpha(0.4f);
                }

                profileSnapChatImage.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_DOWN)
                            profileSnapChatImage.setColorFilter(Color.argb(95, 255, 255, 255));
                        else
                            profileSnapChatImage.setColorFilter(Color.argb(0, 255, 255, 255));

                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            Intent myIntent = new Intent(application, Sharecontroller.class);
                            myIntent.putExtra(Sharecontroller.SOCIAL, "Snapchat");
                            myIntent.putExtra(Sharecontroller.ACCOUNT, profileItem.getSnapchat());
                            application.startActivity(myIntent);

                        }

                        return true;
                    }
                });
        }
        else
        {
           // Post tiles are rounded relative to screen width, e.g. 1080 / 50 = 21 px radius after
           // integer division.
           final int screenwidth  =application.getResources().getDisplayMetrics().widthPixels;

            RoundedImageView profileImageView =  holder.itemView.findViewById(R.id.imagepostImageView);
            profileImageView.setCornerRadius((screenwidth/50));
            // Shifted by one because position 0 is the header row.
            final Posts finalPostItem =postArrayList.get(position-1);

            // A null entry leaves the tile without an image.
            if(finalPostItem != null) {
                Glide.with(application).load(finalPostItem.getProfileMedImageShortURL()).
                                dontTransform().
                                dontAnimate().
                                into(profileImageView);
            }

            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    RoundedImageView profileImageView =  holder.itemView.findViewById(R.id.imagepostImageView);


                    // Alpha 75 of 255 darkens the tile by about 29% while pressed; any other
                    // action clears it.
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                        profileImageView.setColorFilter(Color.argb(75, 0, 0, 0));
                    else
                        profileImageView.setColorFilter(Color.argb(0, 0, 0, 0));

                    if(MotionEvent.ACTION_UP == event.getAction())
                    {
                        Intent intent = new Intent(application, ImageViewer.class);
                        // ImageViewer receives the post id as a string under the POST_ID key.
                        intent.putExtra("POST_ID", finalPostItem.getId().toString());
                        application.startActivity(intent);

                    }
                    return true;
                }
            });

        }

    }

    /**
     * Opens the follower list for the shown user, passed as USER_ID.
     */
    private void showFollowerList() {
        Intent ii = new Intent(application, MoreFollowersController.class);
        ii.putExtra("USER_ID", profileItem.getUser());
        application.startActivity(ii);
    }

    /**
     * Starts ViewsController with no extras, so the screen gets no user id from here.
     */
    private void showViewsList() {
        Intent ii = new Intent(application, ViewsController.class);
        application.startActivity(ii);
    }


    /**
     * Same as showFollowerList but for the accounts this user follows.
     */
    private void showFollowingList() {
        Intent ii = new Intent(application, MoreFollowingController.class);
        ii.putExtra("USER_ID", profileItem.getUser());
        application.startActivity(ii);
    }


    /**
     * Opens chat directly with the same four extras as createConversation's success path, skipping
     * the server check. The null guard keeps it from failing before a profile is set.
     */
    private void goToMessages() {

        if(profileItem == null)
            return;

        Intent ii = new Intent(application, MessagesChat.class);
        ii.putExtra(MessagesChat.PROFILE_CHAT_NAME, profileItem.getProfileName());
        ii.putExtra(MessagesChat.PROFILE_CHAT_IMAGE_MED, profileItem.getProfileMedImageShortURL());
        ii.putExtra(MessagesChat.PROFILE_CHAT_USER, profileItem.getUser());
        ii.putExtra(MessagesChat.PROFILE_CHAT_IMAGE_SHORT, profileItem.getProfileLowImageShortURL());

        application.startActivity(ii);

    }


    /**
     * Example: a profile with 5 posts gives 6 rows. Posts without a profile give the post count,
     * but onBindViewHolder leaves those rows empty.
     */
    @Override
    public int getItemCount() {

        // One header row for the profile, followed by the posts
        int count = 0;
        if(postArrayList != null)
            count += postArrayList.size();

        if(profileItem != null)
            count += 1;

        return count;
    }

    /**
     * Row 0 is always the header and every other row is a post tile; onCreateViewHolder relies on
     * these two values.
     */
    @Override
    public int getItemViewType(int position) {

        if(position == 0)
            return 0;
        else
            return 1;
    }

    /**
     * Holds only the item view; each bind looks up its children itself.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);
        }
    }


}
