/*
 * Stand-in for the ads SDK's banner AdView. Ads are not rebuilt: a plain placeholder showing the
 * word "Ad", with no network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
    }

    public void loadAd(AdRequest adRequest) {
    }
}
