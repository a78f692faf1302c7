/*
 * Stand-in for the in-app billing helper util.IabHelper. Billing is not rebuilt: no store is
 * contacted, the purchase flow buys nothing, and the user is never premium.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {

    private static final int PURCHASE_REQUEST = 10001;

    public IabHelper(Context context) {
    }

    /**
     * Nothing is bought, so the user stays unpaid.
     */
    public void launchPurchaseFlow(Activity activity) {
    }

    public boolean isPremium() {
        return false;
    }

    /**
     * Returns true only for the result of its own purchase request.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return requestCode == PURCHASE_REQUEST;
    }
}
