/* Stand-in for the Google Play Billing Library (not the real library). */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

  void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
