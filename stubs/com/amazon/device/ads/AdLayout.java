// Stand-in for the Amazon Mobile Ads SDK's banner view. No ad network exists on this machine, so
// every load reports a failure to the listener, on the main thread, as a failed request would.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdLayout extends View {

    private AdListener listener;

    /**
     * adSize is ignored here; the Amazon SDK's banner uses it to size the ad.
     */
    public AdLayout(Context context, AdSize adSize) {
        super(context);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Never requests an ad here: it returns true and always reports NETWORK_ERROR to the listener,
     * unlike the Amazon SDK, where a load can succeed.
     */
    public boolean loadAd(AdTargetingOptions options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdLayout.this,
                            new AdError(AdError.NETWORK_ERROR, "No ad network is reachable"));
                }
            }
        });
        return true;
    }
}
