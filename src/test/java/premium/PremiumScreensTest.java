/*
 * Opens each premium screen, presses its buy button and returns a cancelled purchase result. Each
 * screen must then stay open, start nothing and leave the user non-premium. On the sign-up screen,
 * a result for another request must still move on to the tab bar.
 */
package premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.Friendlo.experiment.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import signup.Premium_Signup;
import support.AppTestBase;
import tabbar.MainTabBar;
import utils.PurchaseUtitlities;

public class PremiumScreensTest extends AppTestBase {

    /** The billing helper's purchase request code. */
    private static final int PURCHASE_REQUEST = 10001;

    @Test
    public void purchaseComesBackUnpaidAndUnlocksNothing() {
        // Each screen paired with the id of its purchase button.
        Object[][] screens = {
                {GetPremium.class, R.id.premiumview_getpremium}, {GetPremiumNoAds.class, R.id.premiumview_getpremium},
                {GetPremiumTrendUp.class, R.id.premiumview_getpremium}, {PremiumBlock.class, R.id.premiumview_getpremium},
                {PremiumBlockCopy.class, R.id.premiumview_getpremium}, {PremiumVerifyController.class, R.id.premiumverify_getpremium},
                {Premium_Boost.class, R.id.premium_boost_getpremium}, {Premium_Signup.class, R.id.fifth_signup_now}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
            ShadowActivity shadow = shadowOf(activity);
            // The click starts the purchase; the cancelled result is then delivered under the
            // billing helper's request code.
            activity.findViewById((Integer) screen[1]).performClick();
            shadow.callOnActivityResult(PURCHASE_REQUEST, Activity.RESULT_CANCELED, null);
            assertNull(screen[0] + " moved on", shadow.getNextStartedActivity());
            assertFalse(activity.isFinishing());
            assertFalse(PurchaseUtitlities.isPremium(activity));
            if (activity instanceof Premium_Signup) {
                shadow.callOnActivityResult(1, Activity.RESULT_OK, null); // not the purchase: sign-up goes on
                // After a non-purchase result the sign-up screen starts the main tab bar.
                assertEquals(MainTabBar.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
            }
        }
    }
}
