/* Stand-in for Huawei HMS Core IAP kit (not the real SDK): the consumed purchase's data and signature. */
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {

  private final String consumePurchaseData;
  private final String dataSignature;

  public ConsumeOwnedPurchaseResult(String consumePurchaseData, String dataSignature) {
    this.consumePurchaseData = consumePurchaseData;
    this.dataSignature = dataSignature;
  }

  public String getConsumePurchaseData() {
    return consumePurchaseData;
  }

  public String getDataSignature() {
    return dataSignature;
  }
}
