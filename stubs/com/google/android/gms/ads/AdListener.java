package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdListener (no ad network here): the calls an ad makes when it loads or
 * fails to.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
