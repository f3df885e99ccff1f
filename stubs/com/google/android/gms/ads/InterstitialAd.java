/*
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it fetches no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** Counts as loaded after loadAd; show() closes it at once through the listener. */
public class InterstitialAd {
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mLoaded = false;
        if (mAdListener != null) mAdListener.onAdClosed();
    }
}
