/*
 * Shows a one-to-one chat with the user whose id, name and image URLs arrive as intent extras, and
 * lets the current user send text, pick an image to pass on to PublishImage, block the contact or
 * close the chat. Messages come from getMessages, which first shows any cached copy and then
 * replaces it with a MessagesApi.listMessages result fetched on a background thread. That load
 * runs every five seconds from a Timer that onStop cancels and onStart recreates, on local
 * chat-notification broadcasts, one second after a send succeeds, and with a larger window when
 * the list is scrolled to its top. The runnables share messagesList, currentChatSize and
 * isDownloading across threads and read them back on the UI thread.
 */
package messages;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import camera.PublishImage;

import com.Friendlo.experiment.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import firebase.MyAndroidFirebaseMsgService;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.api.BlocksApi;
import io.swagger.client.api.MessagesApi;
import io.swagger.client.model.Messages;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import tabbar.MainTabBar;

import userprofile.UserProfile;

import utils.Cache;
import utils.Utilities;

public class MessagesChat extends AppCompatActivity {


    // Profile USER
    public static String PROFILE_CHAT_USER = "PROFILE_CHAT_USER";
    /**
     * These keys, with PROFILE_CHAT_USER above, name the intent extras a caller sets before
     * starting this activity; onCreate copies them into the profile fields below.
     */
    public static String PROFILE_CHAT_NAME = "PROFILE_CHAT_NAME";
    public static String PROFILE_CHAT_IMAGE_SHORT = "PROFILE_CHAT_IMAGE_SHORT";
    public static String PROFILE_CHAT_IMAGE_MED = "PROFILE_CHAT_IMAGE_MED";


    //IMAGE PICKER
    private static int PICK_IMAGE = 1;

    // LISTENER VARS
    private int currentChatSize = 50;
    /**
     * True while getMoreMessages has a request in flight, so further scroll events at the top are
     * ignored until the result is shown, comes back null or fails.
     */
    private boolean isDownloading = false;
    /**
     * Scheduled in onCreate; onStop cancels it and sets it to null, and onStart replaces it with a
     * new one.
     */
    Timer chatTimer = new Timer();
    /**
     * Kept in a field so onDestroy can unregister the same receiver instance that onCreate
     * registered.
     */
    BroadcastReceiver chatReceiver;

    // USER VARS
    String profileUser, profileName, profileImageShort, profileImageMed;
    /**
     * Each load replaces this reference with a new list rather than merging into it, and the
     * adapter is handed the current reference after every change.
     */
    List<Messages> messagesList;
    LinearLayoutManager manager;

    // VIEW VARS
    RecyclerView messagesRecycler, recyclerChatList;
    /**
     * Created once here, before setAdapter attaches it to recyclerChatList.
     */
    MessagesChatAdapter adapter;
    TextView messageTitleView;
    EditText messageEdiText;
    CircleImageView profileImageView;
    ImageView trashImageView, optionsImageView, imageSendImage, imageSendMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messages_chat);

        messagesList = new ArrayList<>();
        // The bundle must hold the PROFILE_CHAT extras; the profile fields are read from it a few
        // lines below.
        Bundle extras = getIntent().getExtras();


        if (adapter == null) adapter = new MessagesChatAdapter(MessagesChat.this);

        profileUser = extras.getString(PROFILE_CHAT_USER);
        profileName = extras.getString(PROFILE_CHAT_NAME);
        profileImageShort = extras.getString(PROFILE_CHAT_IMAGE_SHORT);
        profileImageMed = extras.getString(PROFILE_CHAT_IMAGE_MED);


        messagesRecycler = (RecyclerView) findViewById(R.id.messages_chat_recycler);
        messageTitleView = (TextView) findViewById(R.id.messages_chat_title);
        profileImageView = (CircleImageView) findViewById(R.id.messages_chat_profileView);

        trashImageView = (ImageView) findViewById(R.id.messages_chat_trash);
        optionsImageView = (ImageView) findViewById(R.id.messages_chat_options);

        // Both recycler fields look up the same view id, so they refer to one RecyclerView; only
        // recyclerChatList is configured and scrolled.
        recyclerChatList = (RecyclerView) findViewById(R.id.messages_chat_recycler);
        // onCreate runs on the UI thread, so the runnable posted by setAdapter runs at once, and
        // the adapter created above already exists.
        setAdapter();


        messageEdiText = (EditText) findViewById(R.id.messages_chat_messageEditText);
        imageSendImage = (ImageView) findViewById(R.id.messages_chat_sendimage);
        imageSendMessage = (ImageView) findViewById(R.id.messages_chat_send);


        // Init View
        messageTitleView.setText(profileName);
        // Loads the short profile image URL into the circular header view without Glide's
        // transformation or animation.
        Glide.with(this).load(profileImageShort).dontTransform().dontAnimate().into(profileImageView);


        messageEdiText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("MessageEditText", "Change " + s);
                // The send icon is purple whenever the field has text and gray when it is empty,
                // including after sendMessageNow clears it.
                if (s.length() > 0) {
                    imageSendMessage.setColorFilter(getResources().getColor(R.color.mainPurple));
                } else {
                    imageSendMessage.setColorFilter(getResources().getColor(R.color.neutralGray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        imageSendMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Dims the send icon on press only when there is text; any other action restores
                // full opacity.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (messageEdiText.getText().length() > 0) {
                        imageSendMessage.setImageAlpha(100);
                    }
                } else {
                    imageSendMessage.setImageAlpha(255);
                }

                // Release sends the message. Returning true matters because a touch listener that
                // returns false on ACTION_DOWN receives no later events of that gesture, so
                // ACTION_UP would never arrive.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    try {
                        sendMessageNow();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                return true;
            }
        });


        imageSendImage.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Dims the image button while pressed; any later event restores full opacity
                    // and release opens the gallery picker.
                    imageSendImage.setImageAlpha(100);
                } else {
                    imageSendImage.setImageAlpha(255);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showImageGallery();
                }
                return true;
            }
        });


        profileImageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A white overlay at alpha 95 lightens the picture while pressed, and alpha 0
                    // removes it on any other event.
                    profileImageView.setColorFilter(Color.argb(95, 255, 255, 255));
                } else {
                    profileImageView.setColorFilter(Color.argb(0, 255, 255, 255));
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Opens the partner's profile using the same id that identifies this chat.
                    Intent intent = new Intent(MessagesChat.this, UserProfile.class);
                    intent.putExtra(UserProfile.USER_ID, profileUser);
                    startActivity(intent);
                }
                return true;
            }
        });


        trashImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    trashImageView.setColorFilter(Color.argb(95, 255, 255, 255));
                } else {
                    Log.d("MessagesChat", "Purple");
                    // Every non-down event, moves included, sets the purple tint, so the icon
                    // stays purple after release.
                    trashImageView.setColorFilter(getResources().getColor(R.color.mainPurple));
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Release asks for confirmation first; the conversation is only closed from
                    // the dialog's positive button.
                    showDestroyMessage();
                }
                return true;
            }
        });

        optionsImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    optionsImageView.setColorFilter(Color.argb(95, 255, 255, 255));
                } else {
                    Log.d("MessagesChat", "Purple");
                    optionsImageView.setColorFilter(getResources().getColor(R.color.mainPurple));
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Release opens the block dialog; blockContact runs only if the user confirms
                    // it.
                    optionsMenu();
                }
                return true;
            }
        });


        try {
            // First load. The timer below also fires with a delay of 0, so startup issues two
            // loads close together.
            getMessages();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Timer Listener
        TimerTask updateMessages = new TimerTask() {
            @Override
            public void run() {
                Log.d("MessagesChat", "Update Timer");
                // reload the messages on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getMessages();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        };
        // Repeats every 5000 ms. TimerTask runs on the Timer's own thread, which is why
        // getMessages is posted back with runOnUiThread: it creates a dialog and updates views.
        chatTimer.scheduleAtFixedRate(updateMessages, 0, TimeUnit.SECONDS.toMillis(5));


        // Reload the chat when a chat notification is received
        try {
            // Get LocalBroadcastManager instance
            LocalBroadcastManager.getInstance(this).registerReceiver(
                    chatReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {

                            Bundle bundle = intent.getExtras();
                            if (bundle != null) {
                                if (bundle.containsKey("type")) {
                                    String type = bundle.getString("type");
                                    // Only local broadcasts with action NotificationReceived
                                    // arrive here; a reload happens only when the extras carry
                                    // type equal to CHAT_NOTIFICATION, other types are ignored and
                                    // a missing type is only logged.
                                    if (type.equals(MyAndroidFirebaseMsgService.CHAT_NOTIFICATION)) {
                                        // UPDATE CHAT
                                        try {
                                            getMessages();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                } else {
                                    Log.d("Notification", "Notification Received but doesnt contain key");
                                }
                            }
                        }
                    },
                    new IntentFilter("NotificationReceived"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    // CHAT IMAGE BUTTON

    private void showImageGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser lets the user pick any app that returns an image, and the request code
        // PICK_IMAGE (1) lets onActivityResult recognise the reply.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, and a null data intent is dropped
        // before its Uri is read.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            publishImage(uri);
        }
    }

    private void publishImage(Uri uri) {
        Log.d("PublishImage", "Send Image");
        // Nothing is uploaded here; PublishImage receives the Uri as a string, a flag marking it
        // as a chat image and the recipient's id.
        Intent intent = new Intent(MessagesChat.this, PublishImage.class);
        intent.putExtra(PublishImage.URL_IMAGE, uri.toString());
        intent.putExtra(PublishImage.SEND_IMAGE, true);
        intent.putExtra(PublishImage.SEND_USER, profileUser);
        startActivity(intent);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // A cancelled Timer cannot be scheduled again, so a chat that stopped and comes back gets
        // a new one, polling every 5000 ms as in onCreate.
        if (chatTimer == null) {
            chatTimer = new Timer();
            chatTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                getMessages();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }, 0, TimeUnit.SECONDS.toMillis(5));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("MessagesChat", "On Stop");
        if (chatTimer != null) {
            // Polling stays off while the chat is stopped; onStart schedules a new timer. Setting
            // the field to null also makes a second onStop a no-op.
            chatTimer.cancel();
            chatTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver stays registered between onStop and onDestroy, so chat notifications still
        // trigger loads while the activity is stopped.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatReceiver);
    }

    private void sendMessageNow() throws IOException {

        Log.d("MessagesChat", "Send Message");

        // The stored token is read on the UI thread and captured as a final value for the
        // background runnable.
        final String authorisation = Utilities.loadToken(MessagesChat.this);

        Log.d("CHAT MESSAGE", "USER" + profileUser);
        // Captured before the field is cleared at the end of this method, because the background
        // runnable reads it later.
        final String text = messageEdiText.getText().toString();


        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MessagesApi mApiInstance = new MessagesApi();
                    // A blocking network call, which is why it runs on the AsyncTask executor; the
                    // returned data string is only logged.
                    String string = mApiInstance.sendTextMessage(authorisation, profileUser, text).getData();

                    Log.d("CHAT MESSAGE", string);


                    // A new one-shot Timer reloads the chat 1000 ms after the server accepts the
                    // message, and that load replaces the local echo with the server's list.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("MessagesChat", "Update Chat");
                                    try {
                                        getMessages();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }, 1000);


                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure nothing is shown to the user, and the local echo stays until the
                    // next load replaces the list.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
                Log.d("Answer", "NO INFO");
            }

        });


        // Local echo: when the public profile is known, the message is appended at once with the
        // stored user name and the profile's name and small image, so it appears before the server
        // round trip.
        if (MainTabBar.PUBLIC_PROFILE != null) {
            Log.d("MessagesChat", "Sending Local Message");
            String userName = Utilities.loadString(Utilities.USER, MessagesChat.this);

            Messages newMessage = new Messages();
            newMessage.setUser(userName);
            // The field still holds the text here because clearing is the last step.
            newMessage.setMessage(messageEdiText.getText().toString());
            newMessage.setProfileName(MainTabBar.PUBLIC_PROFILE.getProfileName());
            newMessage.setLowImg(MainTabBar.PUBLIC_PROFILE.getProfileLowImageShortURL());

            messagesList.add(newMessage);
            adapter.setProfileImages(messagesList);
            recyclerChatList.scrollToPosition(messagesList.size() - 1);
        }


        // Clearing fires the text watcher, which turns the send icon gray.
        messageEdiText.getText().clear();
    }

    private void optionsMenu() {
        AlertDialog.Builder builder;
        // From Lollipop onward the dialog uses the platform Material alert theme; older devices
        // use the default builder theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("Do you want to block this contacts?")
                .setMessage("")
                .setPositiveButton("Block Contact", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            // Reached only from the positive button; an IOException is logged and
                            // the chat stays open.
                            blockContact();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    private void blockContact() throws IOException {
        // The dialog stays on screen until the background call ends, whether it succeeds or fails.
        final ProgressDialog progress = new ProgressDialog(MessagesChat.this);
        progress.setMessage("loading");
        progress.show();

        final String authorisation = Utilities.loadToken(MessagesChat.this);

        Log.d("BLOCK CONTACT", profileUser);


        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BlocksApi mApiInstance = new BlocksApi();
                    // Blocking call on the executor thread; its data string is only logged.
                    String string = mApiInstance.blockAccountToUser(authorisation, profileUser).getData();

                    Log.d("BLOCK CONTACT", string);


                    // On success the chat closes. On any exception only the dialog is dismissed
                    // and the user stays in the chat.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.cancel();
                            finish();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.cancel();
                        }
                    });
                }
                Log.d("Answer", "NO INFO");
            }

        });

    }

    private void showDestroyMessage() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        // Same dialog pattern as optionsMenu; the positive button leads to destroyConversation.
        builder.setTitle("Delete Conversation")
                .setMessage("Are you sure you want to complete destroy this conversation?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            destroyConversation();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    private void destroyConversation() throws IOException {
        final ProgressDialog progress = new ProgressDialog(MessagesChat.this);
        progress.setMessage("loading");
        progress.show();

        Utilities.loadToken(MessagesChat.this);

        Log.d("CHAT USER", profileUser);


        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // No request is sent to the server; the chat is only closed
                    MessagesApi mApiInstance = new MessagesApi();

                    // With no request made, this success path always runs: the dialog is cancelled
                    // and the activity finishes. The catch branch only dismisses the dialog.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.cancel();
                            finish();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.cancel();
                        }
                    });
                }
                Log.d("Answer", "NO INFO");
            }

        });

    }

    private void setAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                manager = new LinearLayoutManager(MessagesChat.this);
                // Stacking from the end anchors the items to the bottom, so a short chat sits just
                // above the input field like a message thread.
                manager.setStackFromEnd(true);


                RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                        int visibleItemCount = manager.getChildCount();
                        int totalItemCount = manager.getItemCount();
                        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();

                        // Position 0 is the oldest loaded message, so reaching the top asks for a
                        // bigger window. RecyclerView also calls onScrolled with zero deltas after
                        // a layout changes the visible range, so a chat short enough to show
                        // position 0 can trigger this without a scroll; isDownloading drops
                        // repeats while a load is in flight.
                        if (firstVisibleItemPosition == 0) {
                            try {
                                getMoreMessages();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                };

                recyclerChatList.setLayoutManager(manager);
                recyclerChatList.setItemAnimator(new DefaultItemAnimator());
                recyclerChatList.setAdapter(adapter);
                recyclerChatList.addOnScrollListener(scrollListener);

            }
        });
    }

    private void getMoreMessages() throws IOException {

        // Only one history load runs at a time; the flag is cleared on every exit path of the
        // background runnable.
        if (isDownloading) {
            Log.d("MessagesChat", "Currently Downloading");
            return;
        }

        Log.d("MessagesChat", "getMoreMessage");

        final String authorisation = Utilities.loadToken(MessagesChat.this);

        isDownloading = true;
        // The window grows by 50 before the request, e.g. from 50 to 100. getMessages reads the
        // same field, so later polls keep asking for the grown window, and the increase stays even
        // if this request fails.
        currentChatSize += 50;


        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    MessagesApi mApiInstance = new MessagesApi();
                    // Asks again for the whole grown window rather than only the older page, so
                    // the result replaces messagesList outright.
                    List<Messages> profiles = mApiInstance.listMessages(authorisation, profileUser, currentChatSize, 0);

                    if (profiles == null) {
                        // A null result clears the flag and leaves the shown list as it was.
                        isDownloading = false;
                        return;
                    }
                    messagesList = profiles;


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isDownloading = false;

                            adapter.setProfileImages(messagesList);

                            int scrollPosition = 0;
                            if (messagesList != null) {
                                // Keeps the old top message in view: with currentChatSize 100 and
                                // 100 messages returned, 100 - 50 = 50 is the index of the
                                // previous first item; if only 60 exist, it is 60 - 50 = 10.
                                scrollPosition = messagesList.size() - (currentChatSize - 50);
                            }
                            // The 50 px offset places that item slightly below the top edge
                            // instead of flush with it.
                            manager.scrollToPositionWithOffset(scrollPosition, 50);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    // Clearing the flag here lets a later scroll to the top try again.
                    isDownloading = false;
                }
                Log.d("Answer", "NO INFO");
            }

        });
    }

    /**
     * Runs on the UI thread for every caller: onCreate, both polling timers, the notification
     * receiver and the post-send timer. It shows the cached copy synchronously if there is one,
     * then always fetches the current window of currentChatSize messages in the background.
     */
    private void getMessages() throws IOException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException, JSONException, InstantiationException, InvocationTargetException, ClassNotFoundException, ApiException {
        final ProgressDialog progress = new ProgressDialog(MessagesChat.this);
        progress.setMessage("loading");

        final String authorisation = Utilities.loadToken(MessagesChat.this);

        // The cache key combines the service name, the chat partner and the token, so each partner
        // and token pair has its own entry.
        String jsonString = Cache.loadQuery(Cache.buildStringQuery("messagesService.listMessages", profileUser, authorisation), getApplicationContext());
        List<Messages> messages = (List<Messages>) ApiInvoker.deserialize(jsonString, "array", Messages.class);


        // A null deserialization result skips the cached display and leaves the chat as it was
        // until the network result arrives.
        if (messages != null) {
            Log.d("MessageChat ", "USING CACHE");
            Log.d("Cache Messages", String.valueOf(messages));
            if (messages != null) {
                progress.cancel();
                messagesList.clear();
                messagesList = messages;

                // The caller is already on the UI thread, so this runnable runs immediately.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setProfileImages(messagesList);
                    }
                });
            }


        } else {
            Log.d("ProfileFrament ", "NOT USING CACHE");
        }

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    MessagesApi mApiInstance = new MessagesApi();
                    List<Messages> profiles = mApiInstance.listMessages(authorisation, profileUser, currentChatSize, 0);
                    Log.d("MessagesCollection", String.valueOf(profiles));
                    // A null result keeps whatever is already shown, whether cached or from an
                    // earlier load.
                    if (profiles == null) return;

                    messagesList = profiles;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.cancel();

                            adapter.setProfileImages(messagesList);
                            // Every successful load, each five-second poll included, scrolls to
                            // the newest message.
                            recyclerChatList.scrollToPosition(messagesList.size() - 1);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    // On an exception the list currently held is emptied and the adapter shows
                    // nothing, so a failed load blanks the chat until the next successful one.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.cancel();
                            messagesList.clear();
                            adapter.setProfileImages(messagesList);

                        }
                    });
                }
                Log.d("Answer", "NO INFO");
            }
        });

    }
}
