/*
 * Stand-in for the ads SDK's full-screen InterstitialAd. Ads are not rebuilt: it loads and shows
 * nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void show() {
    }
}
