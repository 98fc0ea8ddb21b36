// Stand-in for the Amazon Mobile Ads SDK's banner sizes.
package com.amazon.device.ads;

public final class AdSize {

    /**
     * Carries no width or height here, unlike the Amazon SDK's 320 by 50 size.
     */
    public static final AdSize SIZE_320x50 = new AdSize();

    private AdSize() {
    }
}
