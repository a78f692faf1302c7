/*
 * Shows and edits the profile of the user whose token is stored: name, about text, social handles,
 * picture, gender and birth date. getUserProfile fills profileModel from a cached copy first, then
 * from a fresh fetch that also updates the cache, and showEditor copies profileModel into the
 * views. It runs on create and on every resume, so edits saved in GenderChange or ChangeBirth,
 * which this screen opens, show on return. Save checks the name and posts the text fields, while a
 * picked picture is decoded and uploaded at once, apart from save. With DISABLE_BACK set, back is
 * ignored and a successful save goes on to Second_Signup.
 */
package account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Friendlo.experiment.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.CallbackManager;

import de.hdodenhof.circleimageview.CircleImageView;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.api.ImagesApi;
import io.swagger.client.api.ProfilesApi;
import io.swagger.client.model.GeneralResponse;
import io.swagger.client.model.MyBean;
import io.swagger.client.model.Profiles;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import signup.Second_Signup;

import utils.Cache;
import utils.Utilities;

public class EditProfile extends AppCompatActivity {

    /**
     * Intent extra key. When the boolean stored under it is true, back presses are ignored and a
     * successful save opens Second_Signup before this screen closes.
     */
    public static String DISABLE_BACK="DISABLE_BACK";

    TextView about;
    TextView twitter_edit;
    TextView instagram_edit;
    TextView facebook_edit;
    TextView snapchat_edit;
    TextView profilename;
    TextView change_image_textview;
    TextView birth_textview;
    TextView genderchange_textview;
    ImageView genderImageView;
    CallbackManager callbackManager;
    TextView save_button;
    CircleImageView profileImageView;

    /**
     * Both are set in showEditor. imageID keeps its empty default when the profile has no image.
     */
    String imageID="";
    String facebookID="";

    private boolean shouldDisableBack=false;

    /**
     * Runs after onCreate on each start and again on each return to this screen. This reloads the
     * profile after GenderChange or ChangeBirth finish, so their saved changes appear.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Exceptions from the cache read or deserializing are only logged. The views keep whatever
        // they show.
        try {
            getUserProfile();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("EditProfile", "Catch on Create");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.editprofile);

        Bundle extras = getIntent().getExtras();


        // DISABLE_BACK is read only when the intent has extras; without them back stays enabled.
        if(extras!=null){
          shouldDisableBack= extras.getBoolean(DISABLE_BACK);
        }


        profileImageView=(CircleImageView) findViewById(R.id.editprofile_profileImageView);

        profilename=(TextView)findViewById(R.id.editprofile_profilename);
        about=(TextView)findViewById(R.id.editprofile_about);

        change_image_textview=(TextView)findViewById(R.id.editprofile_changeimage);
        birth_textview=(TextView)findViewById(R.id.editprofile_birthtextview);

        twitter_edit=(TextView)findViewById(R.id.editprofile_twitter);
        instagram_edit=(TextView)findViewById(R.id.editprofile_instagram);
        facebook_edit=(TextView)findViewById(R.id.editprofile_facebook);
        snapchat_edit=(TextView)findViewById(R.id.editprofile_snapchat);
        save_button=(TextView)findViewById(R.id.editprofile_save);
        genderchange_textview=(TextView)findViewById(R.id.editprofile_genderchange);
        genderImageView=(ImageView)findViewById(R.id.editprofile_gendersImageView);



        genderchange_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(EditProfile.this,GenderChange.class);
                // profileModel is null until a cached or fetched profile has arrived; a tap before
                // then passes no gender.
                i.putExtra(GenderChange.GENDER,profileModel==null?null:profileModel.getGender());
                startActivity(i);
            }
        });

        birth_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(EditProfile.this,ChangeBirth.class);
                startActivity(intent);
            }
        });



        // Receives every activity result that is not a successful image pick; see
        // onActivityResult.
        callbackManager = CallbackManager.Factory.create();


        try {
            getUserProfile();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("EditProfile", "Catch on Create");
        }


        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions from saveEditor are only printed, and the user sees no message for
                // them.
                try {
                    saveEditor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        change_image_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageEditor();
            }
        });


        profileImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {


                // On press, a translucent white overlay (alpha 95 of 255) lightens the picture.
                // Every other event sets alpha 0, which removes the overlay. Only the final
                // release opens the picker, so a cancelled gesture just clears the overlay.
                // Returning true consumes the press, so this view keeps receiving the rest of the
                // gesture.
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN) {

                    profileImageView.setColorFilter(Color.argb(95, 255, 255, 255));
                }else{
                    profileImageView.setColorFilter(Color.argb(0, 255, 255, 255));

                }

                if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                    showImageEditor();
                }

                return true;
            }
        });
    }

    /**
     * Request code for the image chooser. onActivityResult matches it together with RESULT_OK.
     */
    private static int PICK_IMAGE = 1;

    private void showImageEditor() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK);
        pickPhoto.setType("image/*");
        // The chosen image comes back as a URI in onActivityResult.
        startActivityForResult(pickPhoto, PICK_IMAGE);
    }


    /** Get the Facebook profile picture and upload it **/
    private void downloadImageFromFacebook(String facebookId) throws IOException {
        // Asks the Facebook Graph picture endpoint for a 1200 by 1200 image of the given ID.
        String urlfacebookimage="https://graph.facebook.com/"+facebookId+"/picture?width=1200&height=1200";
        final  ProgressDialog pd=new ProgressDialog(this);
       // The dialog is shown through runOnUiThread, so this method can be called from any thread.
       EditProfile.this.runOnUiThread(new Runnable() {
           @Override
           public void run() {
               pd.setMessage("loading");
               pd.show();
           }
       });

        // The download and the MediaStore insert run on a new thread, because network access on
        // the main thread throws. Back on the UI thread this dialog is dismissed before
        // uploadImageToServer shows its own.
        new Thread(){
            @Override
            public void run() {
                Bitmap bitmap=getBitmapFromURL(urlfacebookimage);
                final Uri imageUri=getImageUri(EditProfile.this,bitmap);
                EditProfile.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();

                        try {
                            uploadImageToServer(imageUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                });

            }
        }.start();

    }


    /**
     * Inserts the bitmap into the shared image collection with the title "Title". Returns the
     * content URI that MediaStore reports, so uploadImageToServer can read it back like a picked
     * image.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * A blocking download, so it must run off the main thread. It returns null when connecting or
     * reading throws an IOException, and BitmapFactory also yields null for data it cannot decode.
     */
    public Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBackPressed() {

        // While shouldDisableBack is true the press is swallowed, so back cannot leave this
        // screen.
        if(shouldDisableBack){


        }else{
            super.onBackPressed();
        }

    }


    /**
     * Written by getUserProfile, first from the cache on the UI thread and later from the
     * background fetch. Read by showEditor and by the gender tap. Null until one of those
     * succeeds.
     */
    private Profiles profileModel;
    /** GET PROFILE DATA **/
    private void getUserProfile() throws IOException, ClassNotFoundException, NoSuchFieldException, IllegalAccessException, JSONException, NoSuchMethodException, InstantiationException, InvocationTargetException, InterruptedException, ExecutionException, TimeoutException, ApiException {
        Log.d("EditProfile", "Get Profile");

        final  ProgressDialog pd=new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();

        final String token= Utilities.loadToken(this);

        // The cache key is built from the call name and the token, so each token has its own
        // cached profile. The fresh fetch below saves under this same key.
        String query= Cache.buildStringQuery("getProfile","token",token);
        String CacheObject=Cache.loadQuery(query,this);
        Profiles profile=(Profiles)ApiInvoker.deserialize(CacheObject,"",Profiles.class);

        Log.d("CacheObject ", String.valueOf(profile));

        // On a cache hit the views are filled and the dialog closed at once, while the fetch below
        // still runs and refills them when it answers. On a miss the dialog stays open until the
        // fetch ends.
        if(profile!=null){
            Log.d("EditProfile", "CacheObject");
            pd.cancel();
            profileModel=profile;
            showEditor();
        }

        final String finalQuery=query;
        // getProfile(token) without listeners blocks, so it runs on the AsyncTask pool. Views are
        // touched only through runOnUiThread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    final  Profiles mProfile=new ProfilesApi().getProfile(token);
                    pd.cancel();
                    Cache.saveQueryObject(finalQuery,mProfile,EditProfile.this);
                    profileModel=mProfile;

                    EditProfile.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            showEditor();


                        }
                    });

                } catch (final Exception e) {
                    e.printStackTrace();
                    pd.cancel();
                    EditProfile.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utilities.showSimpleAlertMessage(EditProfile.this, e.getMessage(), "Error");
                        }
                    });
                }



            }
        });
    }

    /**
     * Copies profileModel into the views, so profileModel must be non-null. It is called from both
     * the cache path and the fetch path.
     */
    private void showEditor(){
        Log.d("EditProfile", "SHOW EDITOR");

        // Exceptions thrown while starting the image load are caught, so the text fields below are
        // still filled.
        try{

            Glide.with(EditProfile.this)
                    .load(profileModel.getProfileMedImageShortURL())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(profileImageView);

        }catch (Exception e){
            e.printStackTrace();
        }

        profilename.setText(profileModel.getProfileName());
        about.setText(profileModel.getComment());

        twitter_edit.setText(profileModel.getTwitter());
        instagram_edit.setText(profileModel.getInstagram());
        facebook_edit.setText(profileModel.getFacebookLink());

        snapchat_edit.setText(profileModel.getSnapchat());

        facebookID=profileModel.getFacebookID();
        if(profileModel.getProfileImage()!=null) {
            imageID = profileModel.getProfileImage().toString();
        }

        // Values other than "male" or "female", or none, leave the image as it is.
        if("male".equals(profileModel.getGender())){
            genderImageView.setImageDrawable(getDrawable(R.drawable.masculine));
        }

        if("female".equals(profileModel.getGender())){
            genderImageView.setImageDrawable(getDrawable(R.drawable.venus));
        }

        if(profileModel.getDateOfBirth() != null) {

            // The month is abbreviated in the device locale: day 7 of January in year Y shows as
            // "07 Jan Y" in English.
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
            String dateString = formatter.format(profileModel.getDateOfBirth());

            birth_textview.setText(dateString);
        }else{
            birth_textview.setText("No Birthdate");
        }
    }

    private void uploadImage(Uri imageUri) throws IOException {
        Log.d("Third Signup ", "Uploading Image");

        final String token= Utilities.loadToken(this);
        ImagesApi api=new ImagesApi();

        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
        bitmap=Utilities.resize(bitmap,1000,1000);

        final File imageFile=Utilities.savebitmap("upload",bitmap);

        Log.d("UPLOAD IMAGE ", " Token "+token);

        final ProgressDialog dialog=new ProgressDialog(EditProfile.this);
        dialog.setMessage("loading");
        dialog.show();
    }

    /**
     * Only the name is checked, and a name of spaces alone passes. When the name is empty it shows
     * an alert, marks the field orange and returns true. Otherwise it resets the background to
     * white and returns false.
     */
    private Boolean checkIfError(){

        Log.d("Editor","Checking");

        if(profilename.getText().toString().isEmpty()){

            Utilities.showSimpleAlertMessage(this,"Please type your name","");

            profilename.setBackgroundColor(getResources().getColor(R.color.orangeAlert));

            return true;
        }else {
            profilename.setBackgroundColor(getResources().getColor(R.color.whiteColor));
        }






        return false;
    }


    /** SAVE PROFILE INFORMATION **/
    private void saveEditor() throws IOException, InterruptedException, ExecutionException, TimeoutException, ApiException {

        // Stops before any request when the check fails; the alert has already been shown.
        if(checkIfError()){
            return;
        }
        Log.d("Editor","Saving Ok");

        String profileName=profilename.getText().toString();
        String Comment=about.getText().toString();
        String TwitterHandle=twitter_edit.getText().toString();
        String InstagramHandle=instagram_edit.getText().toString();
        String FacebookID=facebook_edit.getText().toString();
        String SnapChatHandle=snapchat_edit.getText().toString();

        final ProgressDialog pd=new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();

        ProfilesApi profilesApi=new ProfilesApi();

        final String token= Utilities.loadToken(this);

        profilesApi=new ProfilesApi();
        // The image, Facebook ID and other fields are sent as null. The text of the Facebook field
        // is sent in the Facebook slot. On error the dialog closes and the error is shown.
        profilesApi.createProfile(token, profilename.getText().toString(), Comment, null, facebook_edit.getText().toString(), TwitterHandle, InstagramHandle, SnapChatHandle, null, null, null, new Response.Listener<MyBean>() {
            @Override
            public void onResponse(MyBean response) {
                pd.cancel();
                // During signup (DISABLE_BACK) the chain goes on to the gender step.
                if(shouldDisableBack) startActivity(new Intent(EditProfile.this, Second_Signup.class));
                EditProfile.this.finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.cancel();
                Utilities.showSimpleAlertMessage(EditProfile.this, error.getMessage(), "Error");
            }
        });
    }

    /**
     * Only a successful result for PICK_IMAGE uploads. Every other result goes to the Facebook
     * callbackManager, including a cancelled pick (requestCode 1 with RESULT_CANCELED).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {

            // A successful pick that returns no data is ignored.
            if(data==null){
                return;
            }

            Uri imageUri = data.getData();

            try {
                // The upload starts as soon as a picture is picked, without the save button. A
                // decode failure is only printed.
                uploadImageToServer(imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else
            callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Decodes the image at uri, resizes it, saves it to a file and uploads that file through
     * ImagesApi. The server's reply decides whether the new picture is shown or an alert explains
     * the rejection.
     */
    private void uploadImageToServer(Uri uri) throws IOException {

        Log.d("EditProfile", "UPLOAD IMAGE TO SERVER");

        final ProgressDialog pd=new ProgressDialog(this);
        pd.setMessage("loading");
        pd.show();

        final Bitmap bitmap;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            // getBitmap can return null for data it cannot read. Turning that into an IOException
            // lets one catch cancel the dialog before rethrowing, so a decode failure never leaves
            // the dialog open.
            if (bitmap == null) throw new IOException("Cannot decode " + uri);
        } catch (IOException e) {
            pd.cancel();
            throw e;
        }
        Bitmap bitmapResized=Utilities.resize(bitmap,1500,1500);

        File imageFile=Utilities.savebitmap("upload",bitmapResized);

        ImagesApi imagesApi=new ImagesApi();

        String token=Utilities.loadToken(this);


        imagesApi.uploadImage(token, imageFile, new Response.Listener<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                Log.d("UPLOAD IMAGE RESPONSE",response.getMessage());


                if(!response.getIsError()) {
                    // Shows the bitmap decoded before resizing, without reloading it from the
                    // server.
                    profileImageView.setImageBitmap(bitmap);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Glide's clearDiskCache must run off the main thread. Clearing it
                            // keeps a later load of the profile image URL, cached under SOURCE in
                            // showEditor, from being served from disk.
                            Glide.get(EditProfile.this).clearDiskCache();
                        }
                    }).start();

                }else {

                    // Only the messages "FACE" and "PORNOGRAPHY" produce an alert. Any other
                    // rejection closes the dialog with no message.
                    String error=response.getMessage();

                    if(error.equals("FACE")) {

                        Utilities.showSimpleAlertMessage(EditProfile.this,"Please upload a picture with a face","Upload Error");
                    }

                    if(error.equals("PORNOGRAPHY")) {

                        Utilities.showSimpleAlertMessage(EditProfile.this,"This picture includes pornography and your account can be banned for it","Terms Violation");
                    }
                }

                // Reached after either branch, so the dialog closes on every server reply.
                pd.cancel();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure closes the dialog and shows no message.
                pd.cancel();
            }
        });


    }
}
