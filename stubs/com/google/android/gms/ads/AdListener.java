package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener; the stand-in AdView never calls it.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
