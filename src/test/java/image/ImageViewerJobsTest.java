/*
 * Checks that the image viewer shows a post's like count and updates it as the signed-in owner
 * likes and unlikes. It also checks that a failed load of a post the viewer has never cached still
 * dismisses the loading dialog. Accounts, posts and sign-in come from the AppTestBase helpers.
 */
package image;

import static org.junit.Assert.assertEquals;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.Friendlo.experiment.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.swagger.client.ApiInvoker;
import io.swagger.client.api.LikesApi;
import io.swagger.client.api.PostsApi;
import io.swagger.client.model.Tokens;
import support.AppTestBase;

public class ImageViewerJobsTest extends AppTestBase {

    @Test
    public void postShowsLikesAndLikeUnlikeChangeCount() throws Exception {
        Tokens ann = newAccount(), bob = newAccount();
        String post = uploadPost(ann);
        // Bob likes Ann's post before the viewer opens, so the first count shown must be 1.
        new LikesApi().creatLike(bob.getSeries(), post, 1);
        signIn(ann);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewer.class).putExtra(ImageViewer.POST_ID, post);
        ImageViewer screen = Robolectric.buildActivity(ImageViewer.class, intent).setup().get();
        TextView likes = screen.findViewById(R.id.imageviewNumberOfLikes);
        // Loading is asynchronous, so waitFor polls until the label holds the back end's count.
        waitFor(() -> "1".equals(likes.getText().toString()));

        // Ann's first tap adds her like (1 to 2); the assertion below re-reads the post as Bob to
        // prove the back end changed, not just the label.
        tap(screen.findViewById(R.id.imageviewLike));
        waitFor(() -> "2".equals(likes.getText().toString()));
        assertEquals(Integer.valueOf(2), new PostsApi().viewPost(bob.getSeries(), post).getLikes());

        // A second tap by the same user removes her like, so the count drops from 2 back to 1.
        tap(screen.findViewById(R.id.imageviewLike));
        waitFor(() -> "1".equals(likes.getText().toString()));
        assertEquals(Integer.valueOf(1), new PostsApi().viewPost(bob.getSeries(), post).getLikes());
    }

    @Test
    public void failedLoadOfUncachedPostClosesLoadingDialog() throws Exception {
        Tokens ann = newAccount();
        String post = uploadPost(ann);
        signIn(ann);
        // Every request from here on goes to port 1 on this machine and fails to connect, so the
        // viewer has neither a back end nor a cached copy.
        ApiInvoker.basePath = "http://localhost:1";

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewer.class).putExtra(ImageViewer.POST_ID, post);
        Robolectric.buildActivity(ImageViewer.class, intent).setup();
        // The latest dialog is the loading dialog the viewer showed during setup; it must close
        // once the load has failed.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
    }
}
