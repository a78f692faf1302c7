/*
 * Checks that the review screen's button, when no app can open the store link, starts nothing and
 * leaves the screen open.
 */
package review;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.Friendlo.experiment.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import support.AppTestBase;

public class WriteReviewJobsTest extends AppTestBase {

    @Test
    public void reviewButtonDoesNothingWithoutStoreApp() {
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an Intent
        // that no activity resolves, instead of recording it as started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app takes market:// links
        WriteReviewController screen = Robolectric.buildActivity(WriteReviewController.class).setup().get();
        screen.findViewById(R.id.review_view_button).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }
}
