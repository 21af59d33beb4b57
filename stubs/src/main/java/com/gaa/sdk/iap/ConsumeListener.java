/* Stand-in for the ONE store IAP SDK (not the real SDK). */
package com.gaa.sdk.iap;

public interface ConsumeListener {

  void onConsumeResponse(IapResult iapResult, PurchaseData purchaseData);
}
