/*
 * Exercises the messaging screens against the back end with two fresh accounts: the conversation
 * list, the chat, picture messages, blocking, deletion and push-driven reloads. Each test signs in
 * as Ann, with Bob as the other side. The chat controller is kept in a field so the @After step
 * can stop its timers. afterBackgroundSteps relies on AsyncTask.execute running one task at a
 * time: a marker task queued last finishes only after the tasks before it. Cache-based tests write
 * entries under the keys the screens read, then check what is shown once the background work has
 * run.
 */
package messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.Friendlo.experiment.R;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import block.BlockMessage;
import camera.PublishImage;
import firebase.MyAndroidFirebaseMsgService;
import image.SimpleImageView;
import io.swagger.client.ApiInvoker;
import io.swagger.client.api.BlocksApi;
import io.swagger.client.api.MessagesApi;
import io.swagger.client.api.ProfilesApi;
import io.swagger.client.model.Messages;
import io.swagger.client.model.Profiles;
import io.swagger.client.model.Tokens;
import message.CurrentChatsFragment;
import message.FollowerListAdapter;
import message.FollowersList;
import message.Messagefragment;
import support.AppTestBase;
import tabbar.MainTabBar;
import userprofile.UserProfile;
import utils.Cache;
import utils.Utilities;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MessagesJobsTest extends AppTestBase {

    /**
     * Ann is the signed-in user; Bob sends or receives the messages the screens must show.
     */
    private Tokens ann, bob;
    private ActivityController<MessagesChat> chat;

    @Before
    public void twoUsers() throws Exception {
        ann = newAccount();
        bob = newAccount();
        setName(ann, "Ann");
        setName(bob, "Bob");
        signIn(ann);
        MainTabBar.PUBLIC_PROFILE = null; // no local echo: what the chat shows came from the back end
    }

    @After
    public void stopChatTimers() {
        // Pausing and stopping ends the chat's periodic reload so it cannot keep running into the
        // next test.
        if (chat != null) chat.pause().stop();
    }

    private MessagesChat openChatWithBob() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagesChat.class)
                .putExtra(MessagesChat.PROFILE_CHAT_USER, bob.getUser())
                .putExtra(MessagesChat.PROFILE_CHAT_NAME, "Bob");
        chat = Robolectric.buildActivity(MessagesChat.class, intent).setup();
        return chat.get();
    }

    /**
     * Bob writes first so the list has exactly one conversation, with one unread message; the
     * fragment is hosted in a plain activity and commitNow attaches it before the wait for Bob's
     * name starts.
     */
    private ActivityController<AppCompatActivity> openConversationList() throws Exception {
        new MessagesApi().sendTextMessage(bob.getSeries(), ann.getUser(), "hi ann");
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Messagefragment()).commitNow();
        waitFor(() -> texts(host.get()).contains("Bob"));
        return host;
    }

    @Test
    public void conversationListShowsUnreadAndOpensChat() throws Exception {
        Activity list = openConversationList().get();
        // The single unread message from the helper shows as "Unread 1".
        assertTrue(texts(list).contains("Unread 1"));
        tap(list.findViewById(R.id.messageprofilecell_item_background));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MessagesChat.class.getName(), next.getComponent().getClassName());
        assertEquals(bob.getUser(), next.getStringExtra(MessagesChat.PROFILE_CHAT_USER));
    }

    @Test
    public void recreatedListShowsCachedConversationsWhenBackendRefuses() throws Exception {
        ActivityController<AppCompatActivity> host = openConversationList();
        // The saved token is replaced, so the back end refuses the recreated fragment's requests.
        Utilities.saveString("expired", Utilities.TOKEN, host.get());
        host.recreate();
        // Only the cache can show Bob now; the saved USER string picks which side of it to show.
        waitFor(() -> texts(host.get()).contains("Bob"));
    }

    @Test
    public void chatSendsAndReloadsOnPushMessage() throws Exception {
        MessagesChat screen = openChatWithBob();
        ((EditText) screen.findViewById(R.id.messages_chat_messageEditText)).setText("hello bob");
        tap(screen.findViewById(R.id.messages_chat_send));
        waitFor(() -> texts(screen).contains("hello bob"));
        // Reading Bob's side of the thread from the back end proves the message was sent, not only
        // echoed on screen.
        assertEquals("hello bob", new MessagesApi().listMessages(bob.getSeries(), ann.getUser(), 10, 0).get(0).getMessage());

        chat.pause().stop().restart().resume(); // back from another screen; the push reloads at once
        new MessagesApi().sendTextMessage(bob.getSeries(), ann.getUser(), "hello ann");
        // A push of the chat type is delivered straight to the messaging service; the open chat
        // must reload and show Bob's reply.
        Bundle data = new Bundle();
        data.putString("type", MyAndroidFirebaseMsgService.CHAT_NOTIFICATION);
        Robolectric.setupService(MyAndroidFirebaseMsgService.class).onMessageReceived(new RemoteMessage(data));
        waitFor(() -> texts(screen).contains("hello ann"));
    }

    @Test
    public void pictureIsSentAndOpensFullSize() throws Exception {
        MessagesChat screen = openChatWithBob();
        // The picture button starts a picker for a result; a JPEG file URI is returned as the
        // chosen image, and the chat then starts PublishImage aimed at Bob.
        tap(screen.findViewById(R.id.messages_chat_sendimage));
        ShadowActivity shadow = shadowOf(screen);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(jpeg())));
        Intent send = shadow.getNextStartedActivity();
        assertEquals(bob.getUser(), send.getStringExtra(PublishImage.SEND_USER));
        PublishImage publish = Robolectric.buildActivity(PublishImage.class, send).setup().get();
        // Sending finishes PublishImage once done; the back end then holds Bob's newest message
        // with type 1.
        publish.findViewById(R.id.publish_image_send).performClick();
        waitFor(publish::isFinishing);
        Messages sent = new MessagesApi().listMessages(bob.getSeries(), ann.getUser(), 10, 0).get(0);
        assertEquals(Integer.valueOf(1), sent.getType());

        // texts is called on each poll for its layout pass, so the picture row can be created and
        // counted as shown.
        waitFor(() -> {
            texts(screen);
            View picture = screen.findViewById(R.id.messages_owner_sendImageView);
            return picture != null && picture.isShown();
        });
        tap(screen.findViewById(R.id.messages_owner_sendImageView));
        Intent full = shadow.getNextStartedActivity();
        // The full-size viewer must receive the message's high-resolution image URL.
        assertEquals(sent.getContentHighImg(), full.getStringExtra(SimpleImageView.IMAGE_URL));
        SimpleImageView viewer = Robolectric.buildActivity(SimpleImageView.class, full).setup().get();
        texts(viewer);
        waitFor(() -> ((ImageView) viewer.findViewById(R.id.simple_imageview_photoview)).getDrawable() != null);
    }

    @Test
    public void messageButtonOfBlockedPairOpensBlockMessage() throws Exception {
        // Bob blocks Ann, so Ann's message button on Bob's profile must lead to BlockMessage
        // instead of a chat.
        new BlocksApi().blockAccountToUser(bob.getSeries(), ann.getUser());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfile.class).putExtra(UserProfile.USER_ID, bob.getUser());
        UserProfile profile = Robolectric.buildActivity(UserProfile.class, intent).setup().get();
        // Waiting for Bob's name ensures the profile has loaded before the message button is
        // tapped.
        waitFor(() -> texts(profile).contains("Bob"));
        tap(profile.findViewById(R.id.userprofileview_message));
        // peek polls without consuming the intent, which is then taken by getNextStartedActivity.
        waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(BlockMessage.class.getName(), next.getComponent().getClassName());
        BlockMessage block = Robolectric.buildActivity(BlockMessage.class, next).setup().get();
        block.findViewById(R.id.block_message_close).performClick();
        assertTrue(block.isFinishing());
    }

    @Test
    public void deleteClosesChat() throws Exception {
        MessagesChat screen = openChatWithBob();
        // The trash button asks for confirmation; only the positive button deletes and closes the
        // chat.
        tap(screen.findViewById(R.id.messages_chat_trash));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
    }

    @Test
    public void unreadableCachedListStillLoadsConversations() throws Exception {
        // The cache entry holds a String where a list is expected; the list must still load Bob
        // from the back end.
        Cache.saveQueryObject("LISTMESSAGESPROFILES", "not a list", RuntimeEnvironment.getApplication());
        openConversationList(); // waits for Bob from the back end
    }

    @Test
    public void cachedFollowersStayAfterTheBackgroundStep() throws Exception {
        // Bob is cached under the followers-list key (leading space included) with Ann's token and
        // must still be the only name shown afterwards.
        assertEquals(Collections.singletonList("Bob"),
                namesShownFromCache(new FollowersList(), R.id.followerlistviewRecycler, " ProfilesApi.ListProfileUserWithLimit"));
    }

    @Test
    public void cachedCurrentChatsStayAfterTheBackgroundStep() throws Exception {
        // Same check for the current-chats fragment under its own cache key.
        assertEquals(Collections.singletonList("Bob"),
                namesShownFromCache(new CurrentChatsFragment(), R.id.currentchatlist_reyclerview, "notificationsProfiles"));
    }

    @Test
    public void emptyFollowerEntryBindsAndIgnoresTap() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new GridLayoutManager(host, 5));
        FollowerListAdapter adapter = new FollowerListAdapter(host);
        list.setAdapter(adapter);
        // The second entry is null: its row must bind without failing, and tapping it must start
        // no activity.
        adapter.setProfileImages(Arrays.asList(bobWithNoNotifications(), null));
        tap(rows(list).get(1));
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void chatBackFromAnotherScreenPollsAgain() throws Exception {
        MessagesChat screen = openChatWithBob();
        chat.pause().stop().restart().resume(); // as after the picture picker or the profile
        new MessagesApi().sendTextMessage(bob.getSeries(), ann.getUser(), "hello ann");
        waitFor(() -> texts(screen).contains("hello ann"));
    }

    @Test
    public void closedChatIsNotReloadedByPushMessage() throws Exception {
        MessagesChat closed = openChatWithBob();
        chat.pause().stop();
        afterBackgroundSteps();
        chat.destroy();
        chat = null;
        new MessagesApi().sendTextMessage(bob.getSeries(), ann.getUser(), "hello ann");
        Bundle data = new Bundle();
        data.putString("type", MyAndroidFirebaseMsgService.CHAT_NOTIFICATION);
        Robolectric.setupService(MyAndroidFirebaseMsgService.class).onMessageReceived(new RemoteMessage(data));
        // Runs anything the push posted to the UI thread before checking.
        shadowOf(Looper.getMainLooper()).idle();
        afterBackgroundSteps();
        // No messages existed when the chat opened, so any row here would come from a reload of
        // the closed chat.
        assertEquals(0, ((RecyclerView) closed.findViewById(R.id.messages_chat_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void olderMessagesLoadAfterAFailedTry() throws Exception {
        // 55 messages against a first page of 50, which leaves 5 older ones to load on scrolling
        // up.
        for (int i = 0; i < 55; i++) new MessagesApi().sendTextMessage(bob.getSeries(), ann.getUser(), "m" + i);
        MessagesChat screen = openChatWithBob();
        RecyclerView list = screen.findViewById(R.id.messages_chat_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 50);
        chat.pause().stop(); // no five-second reload in between
        chat = null;
        afterBackgroundSteps();

        // The real back end address is kept to be restored after the failed try.
        String backend = ApiInvoker.basePath;
        // The older-page request made while scrolled to the top fails to connect.
        ApiInvoker.basePath = "http://localhost:1";
        list.scrollToPosition(0);
        texts(screen); // laid out at the top: the older messages are asked for
        afterBackgroundSteps();
        ApiInvoker.basePath = backend;
        // With the back end restored, scrolling to the top again must fetch the 5 remaining
        // messages, so the failed try must not block later ones.
        waitFor(() -> {
            list.scrollToPosition(0);
            texts(screen);
            return list.getAdapter().getItemCount() == 55;
        });
    }

    /** Bob's profile as a cached profile list holds it. */
    private Profiles bobWithNoNotifications() throws Exception {
        // Fetched with Ann's token, then its notification count is set to 0.
        Profiles profile = new ProfilesApi().getProfileUser(ann.getSeries(), bob.getUser());
        profile.setNumberOfNotifications(0);
        return profile;
    }

    /** Caches Bob under the key and token, shows the fragment and answers the names shown once its background step has run. */
    private List<String> namesShownFromCache(Fragment fragment, int recyclerId, String key) throws Exception {
        // The key is built from the screen's key and Ann's series, matching what the fragment
        // looks up.
        Cache.saveQueryObject(Cache.buildStringQuery(key, ann.getSeries()), Collections.singletonList(bobWithNoNotifications()),
                RuntimeEnvironment.getApplication());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The cached rows are shown first; reading them after the background step checks they were
        // not dropped.
        afterBackgroundSteps();
        return texts((RecyclerView) host.findViewById(recyclerId), R.id.chatitemText);
    }

    /** AsyncTask.execute runs one task at a time: waits for the tasks started so far and their posts to the UI thread. */
    private static void afterBackgroundSteps() throws Exception {
        // A one-element array lets the lambda set a flag that the polling can read.
        boolean[] done = {false};
        AsyncTask.execute(() -> done[0] = true);
        waitFor(() -> done[0]);
        // Runs the posts the finished tasks made to the UI thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
