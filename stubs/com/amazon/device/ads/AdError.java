// Stand-in for the Amazon Mobile Ads SDK's load error.
package com.amazon.device.ads;

public class AdError {

    /**
     * The code is a String here; the Amazon SDK's getCode returns an AdError.ErrorCode enum value
     * instead.
     */
    public static final String NETWORK_ERROR = "NETWORK_ERROR";

    private final String code;

    private final String message;

    public AdError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
