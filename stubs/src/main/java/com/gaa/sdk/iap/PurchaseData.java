/*
 * Stand-in for the ONE store IAP SDK (not the real SDK): one purchase (JSON with orderId, productId, developerPayload,
 * gameUserId, promotionApplicable, purchaseToken, purchaseState) and its signature. buy() is the stand-in store's
 * purchase screen.
 *
 * Test switch: PurchaseData.setTestPurchase(PrivateKey). By default (null) buy() answers unpaid (null: the user
 * cancelled). After setTestPurchase(keyPair.getPrivate()) buy() answers a purchase whose JSON is signed
 * (SHA256withRSA, Base64) with that key, so a verifier holding the matching public key accepts it.
 */
package com.gaa.sdk.iap;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.UUID;

public class PurchaseData {

  private static volatile PrivateKey testPurchaseKey;

  private final String originalJson;
  private final String signature;
  private final JSONObject json;

  public PurchaseData(String originalJson, String signature) throws JSONException {
    this.originalJson = originalJson;
    this.signature = signature;
    this.json = new JSONObject(originalJson);
  }

  public static void setTestPurchase(PrivateKey signingKey) {
    testPurchaseKey = signingKey;
  }

  /** The store's answer to a purchase request of packageName: a signed purchase, or null when unpaid. */
  static PurchaseData buy(String packageName, PurchaseFlowParams params)
      throws JSONException, GeneralSecurityException {
    PrivateKey key = testPurchaseKey;
    if (key == null) {
      return null;
    }
    String data = new JSONObject()
        .put("orderId", "ONESTORE." + UUID.randomUUID())
        .put("packageName", packageName)
        .put("productId", params.productId)
        .put("purchaseTime", System.currentTimeMillis())
        .put("purchaseState", 0)
        .put("developerPayload", params.developerPayload == null ? "" : params.developerPayload)
        .put("gameUserId", params.gameUserId == null ? "" : params.gameUserId)
        .put("promotionApplicable", params.promotionApplicable)
        .put("purchaseToken", UUID.randomUUID().toString())
        .toString();
    Signature signer = Signature.getInstance("SHA256withRSA");
    signer.initSign(key);
    signer.update(data.getBytes(StandardCharsets.UTF_8));
    return new PurchaseData(data, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
  }

  /**
   * This getter and getPurchaseToken are package-private in this stub, whereas the ONE store SDK's
   * PurchaseData has public getters for both.
   */
  String getProductId() {
    return json.optString("productId");
  }

  String getPurchaseToken() {
    return json.optString("purchaseToken");
  }

  public String getOrderId() {
    return json.optString("orderId");
  }

  public String getOriginalJson() {
    return originalJson;
  }

  public String getSignature() {
    return signature;
  }
}
