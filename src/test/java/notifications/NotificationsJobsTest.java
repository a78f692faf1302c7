package notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.Friendlo.experiment.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import image.ImageViewer;
import io.swagger.client.api.LikesApi;
import io.swagger.client.api.MatchApi;
import io.swagger.client.model.Tokens;
import support.AppTestBase;
import userprofile.UserProfile;

public class NotificationsJobsTest extends AppTestBase {

    @Test
    public void followAndLikeAppearAndOpenProfileAndPost() throws Exception {
        Tokens ann = newAccount(), bob = newAccount();
        setName(bob, "Bob");
        String post = uploadPost(ann);
        new MatchApi().createMatch(bob.getSeries(), ann.getUser());
        new LikesApi().creatLike(bob.getSeries(), post, 1);
        signIn(ann);

        NotificationsView screen = Robolectric.buildActivity(NotificationsView.class).setup().get();
        waitFor(() -> texts(screen).containsAll(Arrays.asList("liked your picture", "started following you")));
        assertTrue(texts(screen).contains("Bob"));
        RecyclerView list = screen.findViewById(R.id.notificationsview_recycler);

        tap(list.getChildAt(0).findViewById(R.id.notification_item_postImage)); // newest first: the like
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), next.getComponent().getClassName());
        assertEquals(post, next.getStringExtra(ImageViewer.POST_ID));

        tap(list.getChildAt(1));
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserProfile.class.getName(), next.getComponent().getClassName());
        assertEquals(bob.getUser(), next.getStringExtra(UserProfile.USER_ID));
    }
}
