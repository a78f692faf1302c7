package messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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
import io.swagger.client.api.BlocksApi;
import io.swagger.client.api.MessagesApi;
import io.swagger.client.model.Messages;
import io.swagger.client.model.Tokens;
import message.Messagefragment;
import support.AppTestBase;
import tabbar.MainTabBar;
import userprofile.UserProfile;
import utils.Utilities;

public class MessagesJobsTest extends AppTestBase {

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
        if (chat != null) chat.pause().stop();
    }

    private MessagesChat openChatWithBob() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagesChat.class)
                .putExtra(MessagesChat.PROFILE_CHAT_USER, bob.getUser())
                .putExtra(MessagesChat.PROFILE_CHAT_NAME, "Bob");
        chat = Robolectric.buildActivity(MessagesChat.class, intent).setup();
        return chat.get();
    }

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
        assertTrue(texts(list).contains("Unread 1"));
        tap(list.findViewById(R.id.messageprofilecell_item_background));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MessagesChat.class.getName(), next.getComponent().getClassName());
        assertEquals(bob.getUser(), next.getStringExtra(MessagesChat.PROFILE_CHAT_USER));
    }

    @Test
    public void recreatedListShowsCachedConversationsWhenBackendRefuses() throws Exception {
        ActivityController<AppCompatActivity> host = openConversationList();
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
        assertEquals("hello bob", new MessagesApi().listMessages(bob.getSeries(), ann.getUser(), 10, 0).get(0).getMessage());

        chat.pause().stop().restart().resume(); // a stopped chat's five-second reload stays off
        new MessagesApi().sendTextMessage(bob.getSeries(), ann.getUser(), "hello ann");
        Bundle data = new Bundle();
        data.putString("type", MyAndroidFirebaseMsgService.CHAT_NOTIFICATION);
        Robolectric.setupService(MyAndroidFirebaseMsgService.class).onMessageReceived(new RemoteMessage(data));
        waitFor(() -> texts(screen).contains("hello ann"));
    }

    @Test
    public void pictureIsSentAndOpensFullSize() throws Exception {
        MessagesChat screen = openChatWithBob();
        tap(screen.findViewById(R.id.messages_chat_sendimage));
        ShadowActivity shadow = shadowOf(screen);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(jpeg())));
        Intent send = shadow.getNextStartedActivity();
        assertEquals(bob.getUser(), send.getStringExtra(PublishImage.SEND_USER));
        PublishImage publish = Robolectric.buildActivity(PublishImage.class, send).setup().get();
        publish.findViewById(R.id.publish_image_send).performClick();
        waitFor(publish::isFinishing);
        Messages sent = new MessagesApi().listMessages(bob.getSeries(), ann.getUser(), 10, 0).get(0);
        assertEquals(Integer.valueOf(1), sent.getType());

        waitFor(() -> {
            texts(screen);
            View picture = screen.findViewById(R.id.messages_owner_sendImageView);
            return picture != null && picture.isShown();
        });
        tap(screen.findViewById(R.id.messages_owner_sendImageView));
        Intent full = shadow.getNextStartedActivity();
        assertEquals(sent.getContentHighImg(), full.getStringExtra(SimpleImageView.IMAGE_URL));
        SimpleImageView viewer = Robolectric.buildActivity(SimpleImageView.class, full).setup().get();
        texts(viewer);
        waitFor(() -> ((ImageView) viewer.findViewById(R.id.simple_imageview_photoview)).getDrawable() != null);
    }

    @Test
    public void messageButtonOfBlockedPairOpensBlockMessage() throws Exception {
        new BlocksApi().blockAccountToUser(bob.getSeries(), ann.getUser());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfile.class).putExtra(UserProfile.USER_ID, bob.getUser());
        UserProfile profile = Robolectric.buildActivity(UserProfile.class, intent).setup().get();
        waitFor(() -> texts(profile).contains("Bob"));
        tap(profile.findViewById(R.id.userprofileview_message));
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
        tap(screen.findViewById(R.id.messages_chat_trash));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
    }
}
