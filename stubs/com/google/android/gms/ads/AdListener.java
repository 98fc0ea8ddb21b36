// Stand-in for the Google Mobile Ads listener.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only onAdLoaded exists here; the Google class also has failure, open and close callbacks.
     */
    public void onAdLoaded() {
    }
}
