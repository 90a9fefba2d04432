package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Stand-in for StartApp's interstitial (no ad network here): there is never an ad to show.
 */
public class StartAppAd {

    public static void showAd(Context context) {
    }
}
