/* Stand-in for the ONE store IAP SDK (not the real SDK). */
package com.gaa.sdk.iap;

public interface PurchaseClientStateListener {

  void onSetupFinished(IapResult iapResult);

  void onServiceDisconnected();
}
