// Stand-in for the Amazon Mobile Ads SDK (no ad network exists on this machine): only the members
// the game calls, which have nothing to set up here.
package com.amazon.device.ads;

public final class AdRegistration {

    private AdRegistration() {
    }

    /**
     * All three bodies do nothing here; in the Amazon SDK they turn on logging, turn on test ads
     * and register the app key.
     */
    public static void enableLogging(boolean enable) {
    }

    public static void enableTesting(boolean enable) {
    }

    public static void setAppKey(String key) {
    }
}
