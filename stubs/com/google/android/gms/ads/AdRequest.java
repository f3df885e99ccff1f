/*
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it fetches no ads.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * Ignored here; the SDK sends it with requests.
         */
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
