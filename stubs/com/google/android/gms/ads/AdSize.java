/*
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it fetches no ads.
 */
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Carries no dimensions here, unlike the SDK's.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
