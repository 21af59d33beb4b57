/* Stand-in for Huawei HMS Core IAP kit (not the real SDK): one purchase's JSON (orderId, productId, purchaseToken, purchaseState, ...). */
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {

  private final JSONObject json;

  public InAppPurchaseData(String purchaseData) throws JSONException {
    json = new JSONObject(purchaseData);
  }

  public String getOrderID() {
    return json.optString("orderId");
  }

  public String getPurchaseToken() {
    return json.optString("purchaseToken");
  }

  public int getPurchaseState() {
    return json.optInt("purchaseState");
  }
}
