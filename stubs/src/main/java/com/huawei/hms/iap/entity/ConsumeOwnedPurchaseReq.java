/* Stand-in for Huawei HMS Core IAP kit (not the real SDK): which owned purchase to consume. */
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {

  private String purchaseToken;

  public void setPurchaseToken(String purchaseToken) {
    this.purchaseToken = purchaseToken;
  }

  public String getPurchaseToken() {
    return purchaseToken;
  }
}
