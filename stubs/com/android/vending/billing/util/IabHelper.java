// Stand-in for Play billing's helper. Nothing calls it, and billing stays unpaid.
package com.android.vending.billing.util;

/**
 * Empty here, without the helper's setup and purchase methods.
 */
public class IabHelper {
}
