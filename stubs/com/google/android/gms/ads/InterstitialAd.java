package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's InterstitialAd. There is no ad network here: it loads like the banner
 * AdView, so every load fails, and it never has an ad to show.
 */
public class InterstitialAd {

    private final AdView carga;

    public InterstitialAd(Context context) {
        carga = new AdView(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        carga.setAdListener(adListener);
    }

    public void loadAd(AdRequest request) {
        carga.loadAd(request);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
