/*
 * Shows a single post, whose id comes from the launching intent: the owner's picture and name, the
 * post's age in days, an image that can be pinch-zoomed, the like count, the comment text, a like
 * toggle and a settings menu. onCreate binds the views and wires a scale gesture on the image,
 * then calls getPost. getPost fills the shared postModel first from a cached response and then
 * from the posts API on a background thread. Both paths end in setupPostIntoView on the UI thread,
 * which binds the data and attaches the touch handlers. The like, delete and report actions do
 * their slow work off the UI thread and return to it through runOnUiThread.
 */
package image;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Friendlo.experiment.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;

import design.CustomScrollView;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.api.LikesApi;
import io.swagger.client.api.PostsApi;
import io.swagger.client.model.Posts;
import io.swagger.client.model.Profiles;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import userprofile.UserProfile;

import utils.Advertising;
import utils.Cache;
import utils.PurchaseUtitlities;
import utils.Utilities;

/**
 * The view fields are assigned in onCreate before any listener or setupPostIntoView can read them,
 * so every handler assumes they are non-null.
 */
public class ImageViewer extends AppCompatActivity {

    /**
     * Intent extra key that callers set to the post's id; the activity never writes it back.
     */
    public static final String POST_ID = "POST_ID";
    private ImageView profileImageView;
    private TextView profileName;
    private TextView textviewDate;

    private ImageView likeView;
    private ImageView settingsView;

    /**
     * Shared between the UI thread and the background runnables; it stays null until the cache or
     * the network supplies a post, and likeImage mutates it in place.
     */
    private Posts postModel;

  /**
   * Used three ways: in the cache key, in the viewPost request and in the creatLike call.
   */
  String postID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.imageview);

        // May be null when the extra is absent; string concatenation then puts "null" into the
        // cache key and log text, and getPost skips the network request.
        postID = getIntent().getStringExtra(POST_ID);
        if (postID != null) {
            Log.d("ImageViewer",postID);

        }

        // PROFILE IMAGE VIEW
        profileImageView = (ImageView) findViewById(R.id.imageviewProfileImage);
        // PROFILE NAME TEXT VIEW
        profileName = (TextView) findViewById(R.id.imageviewProfileText);
        // DATE
        textviewDate = (TextView) findViewById(R.id.imageviewDate);

        // LIKE PICTURE VIEW IMAGE LIKE HEART
        likeView = (ImageView) findViewById(R.id.imageviewLike);

        // Settings
        settingsView = (ImageView) findViewById(R.id.imageviewSettings);
        // COMMENT
        commentTextView = (TextView) findViewById(R.id.imageviewTextViewComment);

        // Number of likes
        numberOfLikes = (TextView) findViewById(R.id.imageviewNumberOfLikes);

        // ZOOM IMAGE -> HIGH REDOLUTION
        zoomImageView = (ImageView) findViewById(R.id.imageviewZoomImage);

        // CUSTOM CONGIUTRED SCROLL VIEW
        final CustomScrollView customScrollView = (CustomScrollView) findViewById(R.id.imageviewCustomScrollView);


        // SCALE
        ScaleGestureDetector.OnScaleGestureListener onscaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {

                // Turns the detector's ratio into an additive step with double sensitivity, e.g. a
                // factor of 1.1 gives (0.1)*2 = 0.2, so a scale of 1.0 becomes 1.2.
                float SCALE_FACTOR
                        = (detector.getScaleFactor()-1) * 2;
                float currentXScale = zoomImageView.getScaleX();
                currentXScale += SCALE_FACTOR;
                float currentYScale = zoomImageView.getScaleY();
                currentYScale += SCALE_FACTOR;

                // SCALE UP
                if (SCALE_FACTOR > 0) {
                    if (currentXScale > 2) {
                        currentXScale = 2;
                    }
                    if (currentYScale > 2) {
                        currentYScale = 2;
                    }
                }
                // SCALE DOWN
                if (currentXScale < 0.75) {
                    currentXScale = (float) 0.75;
                }
                if (currentYScale < 0.75) {
                    currentYScale = (float)0.75;
                }

                Log.d("SCALE FACTOR ",String.valueOf(SCALE_FACTOR));
                Log.d("CURREN SCALE ","X " + String.valueOf(currentXScale) + "CURREN SCALE Y "+ String.valueOf(currentYScale));
                zoomImageView.setScaleX(currentXScale);
                zoomImageView.setScaleY(currentYScale);
                // Returning false tells the detector the event was not handled, so it keeps
                // accumulating span change since the last handled event instead of resetting the
                // baseline on each call.
                return false;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true accepts the pinch, and scrolling of the enclosing view is turned
                // off so two-finger moves zoom instead of scroll; it is turned back on in the
                // touch listener's ACTION_UP branch, not in onScaleEnd.
                customScrollView.setEnableScrolling(false);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {

            }
        };

        final ScaleGestureDetector scaleGestureDetector =
                new ScaleGestureDetector(this, onscaleListener);
        zoomImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {


                // Every event is fed to the detector first so it sees the whole pointer sequence,
                // including the moves it needs to compute the factor.
                scaleGestureDetector.onTouchEvent(motionEvent);
                // ACTION_UP comes when the last finger lifts; the image then animates back to 1.0
                // over 250 ms, so the zoom only lasts while the image is held.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Release the scroll.
                    ObjectAnimator a1 = ObjectAnimator.ofFloat(zoomImageView, "scaleX", 1.0f);
                    a1.setDuration(250);
                    a1.start();
                    ObjectAnimator a2 = ObjectAnimator.ofFloat(zoomImageView, "scaleY", 1.0f);
                    a2.setDuration(250);
                    a2.start();
                    customScrollView.setEnableScrolling(true);
                    return false;
                }
                // Returning true on down and move keeps this view as the touch target, otherwise
                // the later move and up events would not reach it.
                return true;
            }
        });

        // Setup all the UI components.
        try {
            // getPost declares many checked exceptions; any of them, such as a failure while
            // reading the cache, is logged here, and onCreate still goes on to set up the ad.
            getPost();
        } catch (Exception e) {
            e.printStackTrace();
        }

        adview = (AdView) findViewById(R.id.adView);
        // The banner request is always made; premium users only have the view hidden.
        adview.loadAd(Advertising.generateAdrequest());

        if (PurchaseUtitlities.isPremium(ImageViewer.this))
        {
            adview.setVisibility(View.GONE);
        } else {
            adview.setVisibility(View.VISIBLE);
        }
        // Advertising.displayIntersitial is called whether or not the user is premium.
        Advertising.displayIntersitial(ImageViewer.this);
    }

    private TextView numberOfLikes;
    private AdView adview;
    private TextView commentTextView;
    private ImageView zoomImageView;

    private void getPost() throws IOException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, JSONException, InstantiationException, InvocationTargetException, ClassNotFoundException, InterruptedException, ExecutionException, TimeoutException, ApiException {

        // The dialog is cancelled by the cache hit or by the network answer or failure, whichever
        // comes first; cancelling it twice is harmless.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();
        final PostsApi api = new PostsApi();

        Log.d("Imageviewer", "getPost");
            Log.d("Imageviewer", "postId " + postID);
        String token = Utilities.loadToken(this);
        // The key combines the post id and the user's token, so the same post viewed under another
        // token gets its own entry.
        final String query = Cache.buildStringQuery("viewPost" + postID + token);

            // Deserialises the cached string into a Posts object; a null result means there is no
            // usable entry and the screen waits for the network.
            Posts post = (Posts)ApiInvoker.deserialize(Cache.loadQuery(query, getApplicationContext()), "", Posts.class);

                // A cache hit is shown at once, but the network refresh below still runs and
                // overwrites postModel and the views.
                if (post != null) {
                    pd.cancel();
                    Log.d("ImageViewer", "Using Cache");
                    postModel = post;
                    // onCreate already runs on the UI thread, so runOnUiThread executes this
                    // immediately rather than posting it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setupPostIntoView();
                        }
                    });
                }


                // Without an id only a cached view is possible, so no request is made.
                if (postID == null) return;
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String t = Utilities.loadToken(ImageViewer.this);


                            // The token is loaded again on the worker thread rather than reused
                            // from the outer scope.
                            Posts post = api.viewPost(t, postID);
                            pd.cancel();

                            // Stores the response under the same key that was read above, so the
                            // next visit to this post renders at once from the cache.
                            Cache.saveQueryObject(query, post, getApplicationContext());
                            postModel = post;
                            runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setupPostIntoView();
                        }
                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                            pd.cancel();
                        }
                        // Logged after every run, whether the request succeeded or threw.
                        Log.d("Answer", "NO INFO");
                    }
                });
    }

    private void setupPostIntoView() {

            // Returns early when postModel is null; viewPost may have returned null, and the
            // binding below dereferences postModel without further checks.
            if (postModel == null) return;
        Log.d("Imageviewer", "setup");

        Profiles profileOwner = postModel.getProfileOfUser();
        try {
            Glide.with(ImageViewer.this)
                    .load(profileOwner.getProfileLowImageShortURL())
                    .dontAnimate().
                    dontTransform()
                    .into(profileImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Darkens the avatar with alpha 75 while it is pressed and clears the tint on any other
        // action; ACTION_UP opens the owner's profile, and returning true ensures the up event
        // arrives.
        profileImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    profileImageView.setColorFilter(Color.argb(75, 0, 0, 0));
                }
                else {
                    profileImageView.setColorFilter(Color.argb(0, 0, 0, 0));
                }
                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    gotoProfile();
                    }
                return true;
            }
        });

        profileName.setText(profileOwner.getProfileName());
        profileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoProfile();
            }
        });


        // DATE
        Long longValue = postModel.getDate().getTime();
        // Whole days between the post date and now, e.g. a post from three days ago shows "3
        // Days".
        int days = Utilities.calculateNumberOfDaysBetweenDates(new Date(longValue), new Date());

        textviewDate.setText(String.valueOf(days) + " Days");


        // ZOOM IMAGE -> SCALE IT UP OR DOWN
        try {
            // The high-resolution URL goes into the zoomable view, while the avatar above uses the
            // low-resolution profile URL.
            Glide.with(ImageViewer.this)
                    .load(postModel.getProfileHighImageShortURL())
                    .dontAnimate().
                    dontTransform()
                    .into(zoomImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Number of LIKES
        numberOfLikes.setText(postModel.getLikes().toString());
        commentTextView.setText(postModel.getComment());

        // SETUP LIKED STATE
        if (postModel.getIsLikedByUser()) {
            likeView.setColorFilter(getResources().getColor(R.color.redHeart));
        } else {
            likeView.setColorFilter(getResources().getColor(R.color.neutralGray));
        }
        // The heart turns red on press as immediate feedback; on release likeImage toggles the
        // state and recolours it from the result.
        likeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    likeView.setColorFilter(getResources().getColor(R.color.redHeart));
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    likeImage();
                }
                return true;
            }
        });

        // Tinted with the hover gray on press; release opens the delete or report dialog.
        settingsView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    settingsView.setColorFilter(getResources().getColor(R.color.mainGrayHover));
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    showImageAlerts();
                }
                return true;
            }
        });


    }


    /**
     * Opens the profile screen for the post's user id, passed under UserProfile.USER_ID.
     */
    private void gotoProfile() {
        Intent intent = new Intent(ImageViewer.this, UserProfile.class);
        intent.putExtra(UserProfile.USER_ID,postModel.getUser());
        startActivity(intent);

    }

    /**
     * Flips the liked flag locally first and adjusts the count by one, e.g. unliked with 10 likes
     * becomes liked with 11 and sends 1 to creatLike; unliking sends 0. If anything throws, the
     * exception is only logged and the views are not refreshed.
     */
    private void likeImage() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = Utilities.loadToken(ImageViewer.this);

                    // TOGGLE LIKED STATE
                    postModel.setIsLikedByUser(!postModel.getIsLikedByUser());

                    // LIKED BY USER
                    if (postModel.getIsLikedByUser()) {
                        postModel.setLikes(postModel.getLikes() + 1);
                    } else {
                        postModel.setLikes(postModel.getLikes() - 1);
                    }

                    Boolean likedByUser = postModel.getIsLikedByUser();
                    LikesApi likesApi = new LikesApi();
                    likesApi.creatLike(token, postID, likedByUser ? 1 : 0);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            numberOfLikes.setText(postModel.getLikes().toString());
                            if (postModel.getIsLikedByUser()) {
                                likeView.setColorFilter(getResources().getColor(R.color.redHeart));
                            } else {
                                likeView.setColorFilter(getResources().getColor(R.color.neutralGray));
                            }
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showImageAlerts() {

            // The stored user string is compared with the owner profile's user: the owner gets a
            // Delete action, anyone else gets Report Post.
            if (Utilities.loadString(Utilities.USER,ImageViewer.this).equals(postModel.getOwnerProfile().getUser())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ImageViewer.this, R.style.AppCompatAlertDialogStyle);
                builder.setMessage("Do you want to delete this image?")
                        .setCancelable(true)
                        .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })

                        .setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                deleteImage();
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

                // getButton returns the button only once the dialog has been shown, so the red
                // text is applied after show().
                Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                nbutton.setTextColor(Color.RED);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(ImageViewer.this, R.style.AppCompatAlertDialogStyle);
                builder.setMessage("Do you want to delete this image?")
                        .setCancelable(true)
                        .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })

                        .setNegativeButton("Report Post", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                reportPost();
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

                Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                nbutton.setTextColor(Color.RED);
            }

    }

    /**
     * Shows a progress dialog, loads the token and creates a PostsApi on a worker thread, then on
     * the UI thread shows the "Image Reported" alert, cancels the dialog and closes the activity.
     * On an exception it only cancels the dialog and closes.
     */
    private void reportPost() {


        Log.d("ImageViewer ", "Repost Action");
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("deleting");
        pd.show();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    String token = Utilities.loadToken(ImageViewer.this);
                    PostsApi postApi = new PostsApi();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utilities.showSimpleAlertMessage(ImageViewer.this,"","Image Reported");
                            pd.cancel();
                            ImageViewer.this.finish();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.cancel();
                            ImageViewer.this.finish();

                        }
                    });

                }


            }
        });
    }

    /**
     * Follows the same pattern as reportPost but without the alert; the activity closes after
     * success or failure, so the user always returns to the previous screen.
     */
    private void deleteImage() {

        Log.d("ImageViewer ", "Delete Action");
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("deleting");
        pd.show();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    String token = Utilities.loadToken(ImageViewer.this);
                    PostsApi postApi = new PostsApi();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.cancel();
                            ImageViewer.this.finish();

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.cancel();
                            ImageViewer.this.finish();

                        }
                    });

                }


            }
        });
    }
}
