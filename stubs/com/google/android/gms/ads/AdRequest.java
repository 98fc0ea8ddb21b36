// Stand-in for the Google Mobile Ads request (the game sets no targeting).
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        /**
         * The builder here has only build, with none of the Google builder's targeting or
         * test-device setters.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
