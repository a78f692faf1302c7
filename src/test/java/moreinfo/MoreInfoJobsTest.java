package moreinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.Friendlo.experiment.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.swagger.client.model.Profiles;
import io.swagger.client.model.Tokens;
import support.AppTestBase;
import utils.Cache;

public class MoreInfoJobsTest extends AppTestBase {

    @Test
    public void opensForUserWithCachedPlace() throws Exception {
        Tokens ann = newAccount(), bob = newAccount();
        signIn(ann);
        Profiles cached = new Profiles();
        cached.setCurrenLocation("Louvre");
        cached.setCity("Paris");
        cached.setCountry("France");
        Cache.saveQueryObject(Cache.buildStringQuery("getProfileUser", bob.getUser(), ann.getSeries()), cached,
                RuntimeEnvironment.getApplication());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreInfo.class).putExtra(MoreInfo.USER_ID, bob.getUser());
        MoreInfo screen = Robolectric.buildActivity(MoreInfo.class, intent).setup().get();
        List<String> texts = texts(screen);
        assertTrue(texts.contains("Louvre"));
        assertTrue(texts.contains("Paris France"));
        assertTrue(texts.contains("Followers"));
        assertEquals(bob.getUser(), ((LikedImages) screen.getSupportFragmentManager().findFragmentById(R.id.moreinfo_likesfragment)).user);
    }
}
