/*
 * Stand-in for the TrivialDrive in-app-billing helper (not the real one): one purchase, read from the JSON the
 * stand-in store wrote (orderId, productId, purchaseState, developerPayload, purchaseToken) and its signature.
 */
package com.android.trivialdrive.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

  private final String originalJson;
  private final String signature;
  private final JSONObject json;

  public Purchase(String originalJson, String signature) throws JSONException {
    this.originalJson = originalJson;
    this.signature = signature;
    this.json = new JSONObject(originalJson);
  }

  public String getSku() {
    return json.optString("productId");
  }

  public String getOrderId() {
    return json.optString("orderId");
  }

  public int getPurchaseState() {
    return json.optInt("purchaseState");
  }

  public String getDeveloperPayload() {
    return json.optString("developerPayload");
  }

  /**
   * Package-private and reading only purchaseToken; TrivialDrive's public getToken also accepts a
   * token field.
   */
  String getToken() {
    return json.optString("purchaseToken");
  }

  public String getOriginalJson() {
    return originalJson;
  }

  public String getSignature() {
    return signature;
  }

  @Override
  public String toString() {
    return "PurchaseInfo:" + originalJson;
  }
}
