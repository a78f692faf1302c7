/*
 * Checks the MoreInfo screen for another user: it shows place details from a cached profile and
 * passes the user on to its liked-images fragment. It also checks that cached liked posts and
 * followers are still shown after the fragments' background passes. Cache entries are written
 * under keys built from Bob's user id and Ann's series before the screen opens.
 */
package moreinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.Friendlo.experiment.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.swagger.client.model.Posts;
import io.swagger.client.model.Profiles;
import io.swagger.client.model.Tokens;
import support.AppTestBase;
import utils.Cache;

public class MoreInfoJobsTest extends AppTestBase {

    @Test
    public void opensForUserWithCachedPlace() throws Exception {
        Tokens ann = newAccount(), bob = newAccount();
        signIn(ann);
        // Only the place fields are set; the screen must show them straight from the cache.
        Profiles cached = new Profiles();
        cached.setCurrenLocation("Louvre");
        cached.setCity("Paris");
        cached.setCountry("France");
        // Key: the profile query name, Bob's user id and Ann's series.
        Cache.saveQueryObject(Cache.buildStringQuery("getProfileUser", bob.getUser(), ann.getSeries()), cached,
                RuntimeEnvironment.getApplication());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreInfo.class).putExtra(MoreInfo.USER_ID, bob.getUser());
        MoreInfo screen = Robolectric.buildActivity(MoreInfo.class, intent).setup().get();
        List<String> texts = texts(screen);
        assertTrue(texts.contains("Louvre"));
        // City and country appear joined by one space.
        assertTrue(texts.contains("Paris France"));
        assertTrue(texts.contains("Followers"));
        // The liked-images fragment is handed Bob's user id.
        assertEquals(bob.getUser(), ((LikedImages) screen.getSupportFragmentManager().findFragmentById(R.id.moreinfo_likesfragment)).user);
    }

    @Test
    public void cachedLikedPostsAndFollowersStayAfterTheBackgroundPass() throws Exception {
        Tokens ann = newAccount(), bob = newAccount();
        signIn(ann);
        Context app = RuntimeEnvironment.getApplication();
        Posts liked = new Posts();
        liked.setId("p1");
        // A single liked post with id "p1" stands for Bob's liked list.
        Cache.saveQueryObject(Cache.buildStringQuery("postService.listLikedPost", bob.getUser(), ann.getSeries()),
                Collections.singletonList(liked), app);
        Profiles follower = new Profiles();
        follower.setUser(ann.getUser());
        // Ann as Bob's only follower, cached under the followers query.
        Cache.saveQueryObject(Cache.buildStringQuery("profileService.getFollowersOfUser", bob.getUser(), ann.getSeries()),
                Collections.singletonList(follower), app);

        Intent intent = new Intent(app, MoreInfo.class).putExtra(MoreInfo.USER_ID, bob.getUser());
        MoreInfo screen = Robolectric.buildActivity(MoreInfo.class, intent).setup().get();
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.execute(done::countDown); // runs after the fragments' background passes
        // Waits at most 10 seconds for the marker task; the main looper is then run so the passes'
        // UI-thread results are applied.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        LikedImages likes = (LikedImages) screen.getSupportFragmentManager().findFragmentById(R.id.moreinfo_likesfragment);
        RecyclerView grid = (RecyclerView) likes.getView(); // the fragment's view is the grid
        // The one cached post is still in the grid after the background pass.
        assertEquals(1, grid.getAdapter().getItemCount());
        FollowersFragment followers = (FollowersFragment) screen.getSupportFragmentManager().findFragmentById(R.id.moreinfo_profilesfragment);
        // The followers fragment's list still starts with the cached follower, Ann.
        assertEquals(ann.getUser(), followers.profilesList.get(0).getUser());
    }
}
