/** Stand-in for the Google Mobile Ads SDK (not available here): a request carries nothing, every load fills. */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
