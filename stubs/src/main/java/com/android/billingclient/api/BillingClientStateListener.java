/* Stand-in for the Google Play Billing Library (not the real library). */
package com.android.billingclient.api;

public interface BillingClientStateListener {

  void onBillingSetupFinished(BillingResult billingResult);

  void onBillingServiceDisconnected();
}
