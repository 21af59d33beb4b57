/* Stand-in for Huawei HMS Core IAP kit (not the real SDK): which kind of owned purchases to list. */
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {

  private int priceType;

  public void setPriceType(int priceType) {
    this.priceType = priceType;
  }

  public int getPriceType() {
    return priceType;
  }
}
