package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdSize (no ad network here): the banner size, which nothing measures.
 */
public class AdSize {

    public static final AdSize BANNER = new AdSize();
}
