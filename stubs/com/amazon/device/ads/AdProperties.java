// Stand-in for the Amazon Mobile Ads SDK's properties of a loaded ad (none loads here).
package com.amazon.device.ads;

public class AdProperties {

    private final String adType;

    public AdProperties(String adType) {
        this.adType = adType;
    }

    public String getAdType() {
        return adType;
    }
}
