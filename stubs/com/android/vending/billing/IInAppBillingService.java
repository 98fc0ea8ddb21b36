// Stand-in for Play billing's service interface. Nothing calls it, and billing stays unpaid.
package com.android.vending.billing;

/**
 * Declares no methods here, unlike Play billing's AIDL interface.
 */
public interface IInAppBillingService {
}
