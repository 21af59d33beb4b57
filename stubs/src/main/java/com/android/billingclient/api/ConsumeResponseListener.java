/* Stand-in for the Google Play Billing Library (not the real library). */
package com.android.billingclient.api;

public interface ConsumeResponseListener {

  void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
