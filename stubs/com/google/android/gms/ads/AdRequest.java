package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdRequest (no ad network here): a request that no ad can fill.
 */
public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
