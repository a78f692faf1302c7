/*
 * Premium status and purchases, both through the app's billing helper
 * friendlomainapplication.mHelper.
 */
package utils;

import android.app.Activity;
import android.content.Context;

import application.friendlomainapplication;

public class PurchaseUtitlities {

    public static boolean isPremium(Context context) {
        return friendlomainapplication.mHelper.isPremium();
    }

    /**
     * Starts the purchase flow for the activity; its result comes back to the activity's
     * onActivityResult.
     */
    public static void makePurchase(Activity activity) {
        friendlomainapplication.mHelper.launchPurchaseFlow(activity);
    }
}
