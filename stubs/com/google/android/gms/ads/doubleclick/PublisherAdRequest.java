/*
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it fetches no ads.
 */
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
