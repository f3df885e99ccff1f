/*
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it fetches no ads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
