// Stand-in for the Amazon Mobile Ads SDK's targeting options (none are set by the game).
package com.amazon.device.ads;

/**
 * Empty here, without the targeting setters of the Amazon SDK's class.
 */
public class AdTargetingOptions {
}
