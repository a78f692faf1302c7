/*
 * Feeds a three-column profile grid. Position 0 is a header showing the signed-in user's name,
 * comment, counters and photo, and each later position shows one post thumbnail. The owning screen
 * supplies data through setProfileProfile and setProfileImages, and each call refreshes the whole
 * list; getItemCount counts the header only once a profile is set, and onBindViewHolder binds
 * nothing until then. Header taps open the follower, following, views, notifications and
 * password-reset screens, the gear opens a menu for editing the profile or signing out, and a post
 * tap opens ImageViewer with that post's id.
 */
package profile;

import account.EditProfile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Friendlo.experiment.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;

import following.MoreFollowersController;
import following.MoreFollowingController;
import following.ViewsController;

import image.ImageViewer;

import io.swagger.client.model.Posts;
import io.swagger.client.model.Profiles;

import java.util.List;

import login.LoginView;

import notifications.NotificationsView;

import org.apache.commons.lang.WordUtils;

import reset.ResetPassword;

import utils.Utilities;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.MyViewHolder>
{
    /**
     * Posts shown after the header; post i sits at adapter position i + 1.
     */
    private List<Posts> postArrayList;
    /**
     * Profile for the header; while it is null the header is not counted and no row is bound.
     */
    Profiles profileItem;
    /**
     * Context used to read resources, load images with Glide and start every activity this adapter
     * opens.
     */
    Context application;

    public ProfileAdapter(Context application)
    {
        this.application = application;
    }

    /**
     * Replaces the post list by reference and rebinds all rows.
     */
    public void setProfileImages(List<Posts> values)
    {
        this.postArrayList = values;
        notifyDataSetChanged();
    }

    public void setProfileProfile(Profiles value)
    {
        this.profileItem = value;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // View type 0 is the header row; any other type is a post cell.
        if (viewType == 0)
        {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ownerprofileview, parent, false);
            return new MyViewHolder(itemView);
        }

        else
        {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.imagepost, parent, false);
            // The cell height is a third of the screen width, e.g. 1080 / 3 = 360 pixels, one grid
            // column wide when the list spans the screen. The cast relies on the RecyclerView
            // using GridLayoutManager.
            int width = application.getResources().getDisplayMetrics().widthPixels;
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.height = width/3;
            itemView.setLayoutParams(layoutParams);

            return new MyViewHolder(itemView);
        }
    }

    /**
     * Passes the profile's user id so the follower screen knows whose followers to list; the link
     * is wired only while a loaded profile is bound, so profileItem is non-null here.
     */
    private  void showFollowerList()
    {
        Intent intent = new Intent(this.application,MoreFollowersController.class);
        intent.putExtra("USER_ID",this.profileItem.getUser());
        this.application.startActivity(intent);
    }
    /**
     * Unlike the follower and following lists, this passes no user id.
     */
    private void showViewsList()
    {
        Intent intent = new Intent(this.application,ViewsController.class);

        this.application.startActivity(intent);
    }

    private  void showFollowingList()
    {
        Intent intent = new Intent(this.application,MoreFollowingController.class);
        intent.putExtra("USER_ID",this.profileItem.getUser());
        this.application.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position)
    {
        // Binding is skipped entirely while no profile is set.
        if (profileItem != null)
        {
            if (position == 0)
            {
                TextView profileName = (TextView) holder.itemView.findViewById(R.id.ownerprofileviewName);

                    // WordUtils.capitalize upper-cases the first letter of each
                    // whitespace-separated word and leaves the rest unchanged, e.g. "blue sky"
                    // becomes "Blue Sky".
                    profileName.setText(WordUtils.capitalize(this.profileItem.getProfileName()));

                TextView profileDescription = (TextView) holder.itemView.findViewById(R.id.ownerprofileviewDescription);
                profileDescription.setText(this.profileItem.getComment());

                TextView profileFollowers = (TextView) holder.itemView.findViewById(R.id.ownerprofileviewFollowers);
                // The boxed counters are turned to text with toString, so the profile must carry
                // both the follower and following counters.
                profileFollowers.setText(this.profileItem.getFollowersCounter().toString());



                ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.ownerprofileviewImageView);
                // RESULT caches the final decoded image on disk, while dontTransform and
                // dontAnimate keep Glide from applying transformations or fading the image in.
                Glide.with(application).load(this.profileItem.getProfileHighImageShortURL())
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .dontTransform()
                        .dontAnimate()
                        .into(imageView);

                TextView profileFollowersLabel = (TextView) holder.itemView.findViewById(R.id.ownerprofileview_followerlink);
                profileFollowersLabel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        showFollowerList();
                    }
                });

                TextView profileFollowing = (TextView) holder.itemView.findViewById(R.id.ownerprofileview_following_text);
                profileFollowing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showFollowingList();
                    }
                });

                TextView followingCount = (TextView) holder.itemView.findViewById(R.id.ownerprofileview_following_number);
                followingCount.setText(this.profileItem.getFollowingCounter().toString());

                TextView viewsLabel = (TextView) holder.itemView.findViewById(R.id.ownerprofileview_views);
                viewsLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showViewsList();
                    }
                });

                TextView notificationsLabel = (TextView) holder.itemView.findViewById(R.id.ownerprofileview_notifications);
                notificationsLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendToNotifications();
                    }
                });

                TextView resetLabel = (TextView) holder.itemView.findViewById(R.id.ownerprofileview_reset);
                resetLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        forgoPassword();
                    }
                });


                final ImageView gearView = (ImageView)  holder.itemView.findViewById(R.id.ownerprofileview_gear);
                // The gear takes the hover tint while pressed and goes back to the base purple on
                // any other event.
                gearView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            gearView.setColorFilter(application.getResources().getColor(R.color.mainPurpleHover));
                        }
                        else
                        {
                            gearView.setColorFilter(application.getResources().getColor(R.color.mainPurple));
                        }

                        // On release the popup menu is built and shown anchored to the gear.
                        // Returning true for every other event, ACTION_DOWN included, keeps the
                        // gesture coming to this listener until the release.
                        if (event.getAction() == MotionEvent.ACTION_UP)
                        {
                            PopupMenu popup = new PopupMenu(application, gearView);
                            //Inflating the Popup using xml file
                            popup.getMenuInflater()
                                    .inflate(R.menu.poupup_menu, popup.getMenu());

                            //registering popup with OnMenuItemClickListener
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                public boolean onMenuItemClick(MenuItem item) {
                                    // The two item checks run independently, and the listener
                                    // always returns false, so the click is not reported as
                                    // consumed.
                                    if(item.getItemId() == R.id.popup_menu_edit)
                                    { Log.d("PopUp","Edit Profile");
                                        Intent intent = new Intent(application, EditProfile.class);

                                        application.startActivity(intent);}
                                    if(item.getItemId() == R.id.popup_menu_signout)
                                    { Log.d("PopUp","Sign Out");
                                        signOut();
                                    }
                                    return false;
                                }
                            });

                            popup.show();
                            return false;
                        }

                        return true;
                    }
                });
            }
            else
            {

                    // The corner radius scales with screen width through integer division, e.g.
                    // 1080 / 50 = 21 pixels.
                    int width = application.getResources().getDisplayMetrics().widthPixels;

                    RoundedImageView roundedImageView = (RoundedImageView) holder.itemView.findViewById(R.id.imagepostImageView);
                   roundedImageView.setCornerRadius(width/50);

                    // Offset by one because position 0 is the header.
                    final Posts finalPostItem = this.postArrayList.get(position - 1);
                    if (finalPostItem != null) {
                        Glide.with(application).load(finalPostItem.getProfileMedImageShortURL()).dontAnimate().dontTransform().into(roundedImageView);
                    }



                // The listener captures finalPostItem and reads its id on release, so the post at
                // this position must be non-null by then.
                holder.itemView.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        RoundedImageView roundedImageView = (RoundedImageView) holder.itemView.findViewById(R.id.imagepostImageView);

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // An alpha of 75 out of 255 lays a translucent black, about 29
                            // percent, over the image while it is pressed; alpha 0 clears it.
                            roundedImageView.setColorFilter(Color.argb(75, 0, 0, 0));
                        } else {

                            roundedImageView.setColorFilter(Color.argb(0, 0, 0, 0));

                        }
                        if (MotionEvent.ACTION_UP == event.getAction())
                        {

                            Intent intent = new Intent(application, ImageViewer.class);
                            // The post id is sent as a string extra named POST_ID.
                            intent.putExtra("POST_ID",finalPostItem.getId().toString());

                            application.startActivity(intent);
                        }

                        return true;
                    }
                });

            }
        }
    }


    private void forgoPassword()
    {
        Intent intent = new Intent(application, ResetPassword.class);

        application.startActivity(intent);
    }

    /**
     * Writes null under the TOKEN and USER keys, then opens LoginView with FLAG_ACTIVITY_CLEAR_TOP
     * so that an existing login screen in the task comes back with the activities above it
     * removed.
     */
    private void signOut()
    {
        Utilities.saveString(null, Utilities.TOKEN, application);
        Utilities.saveString(null, Utilities.USER, application);
        Intent intent = new Intent(application, LoginView.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        application.startActivity(intent);
    }

    private void sendToNotifications()
    {
        Intent intent = new Intent(this.application, NotificationsView.class);
        application.startActivity(intent);
    }
    @Override
    public int getItemCount()
    {
        // For example, a loaded profile with 7 posts gives 8 rows, posts without a profile give
        // just the post count, and nothing loaded gives 0.
        int count = 0;
        if (this.postArrayList != null)
        {count = count + this.postArrayList.size();}
        if (this.profileItem!=null)
        {  count = count +1; }

        return count;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Position 0 is typed as the header even before a profile is set; ProfileFragment's span
        // lookup also gives position 0 the full row.
        if (position == 0)
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }

    /**
     * Caches no child views; binding looks each one up with findViewById every time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public MyViewHolder(View view)
        {
            super(view);

        }
    }
}
