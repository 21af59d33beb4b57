/*
 * Stand-in for the Google Play Billing Library (not the real library): one purchase, read from the JSON the
 * stand-in store wrote (orderId, productId, purchaseToken, purchaseState, obfuscatedAccountId) and its signature.
 */
package com.android.billingclient.api;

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

  public String getOrderId() {
    return json.optString("orderId");
  }

  public String getPurchaseToken() {
    return json.optString("purchaseToken");
  }

  public int getPurchaseState() {
    // Gives the raw JSON value, or 0 when absent; the library's getPurchaseState maps the stored
    // value to PURCHASED or PENDING instead.
    return json.optInt("purchaseState");
  }

  public AccountIdentifiers getAccountIdentifiers() {
    return new AccountIdentifiers(json.optString("obfuscatedAccountId"));
  }

  public String getOriginalJson() {
    return originalJson;
  }

  public String getSignature() {
    return signature;
  }

  public static final class PurchaseState {
    public static final int PURCHASED = 1;

    private PurchaseState() {
    }
  }
}
