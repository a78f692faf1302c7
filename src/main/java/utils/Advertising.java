/*
 * Ad requests for the banner views, and the interstitial shown when an image is opened.
 */
package utils;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Advertising {

    public static AdRequest generateAdrequest() {
        return new AdRequest.Builder().build();
    }

    public static void displayIntersitial(Activity activity) {
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.loadAd(generateAdrequest());
        interstitialAd.show();
    }
}
