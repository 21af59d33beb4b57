/*
 * Stand-in for Huawei HMS Core IAP kit (not the real SDK). It plays the store inside the process: a purchase
 * intent's status resolves to the "payment screen" Intent, which already carries the store's answer; whoever
 * finishes the screen hands it back (a test: shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, intent))
 * and parsePurchaseResultInfoFromIntent reads it. Paid items stay owned (for every client) until consumed;
 * buying a product still owned answers ORDER_PRODUCT_OWNED. Task listeners run later on the main looper.
 *
 * Test switch: Iap.setTestPurchase(PrivateKey). By default (null) the payment screen answers ORDER_STATE_CANCEL.
 * After setTestPurchase(keyPair.getPrivate()) it answers ORDER_STATE_SUCCESS with purchase data signed
 * (SHA256withRSA, Base64) with that key, so the app's check against the matching public key passes.
 */
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Iap {

  private static final int STATUS_NOT_OWNED = 102;
  private static final String EXTRA_CODE = "standin.hms.RETURN_CODE";
  private static final String EXTRA_DATA = "standin.hms.PURCHASE_DATA";
  private static final String EXTRA_SIGNATURE = "standin.hms.SIGNATURE";

  /** Owned purchases: purchase token -> {price type, purchase data, signature}. */
  private static final Map<String, String[]> OWNED = new LinkedHashMap<>();
  private static volatile PrivateKey testPurchaseKey;

  private Iap() {
  }

  public static void setTestPurchase(PrivateKey signingKey) {
    testPurchaseKey = signingKey;
  }

  public static IapClient getIapClient(Activity activity) {
    String packageName = activity.getPackageName();
    return new IapClient() {
      @Override
      public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent screen = new Intent("standin.hms.PAY").setPackage(packageName);
        try {
          // Here the purchase is decided, signed and recorded as owned when the intent is created,
          // before any screen is shown, whereas the real store charges only when the user
          // completes payment.
          screen.putExtra(EXTRA_CODE, pay(packageName, req, screen));
        } catch (Exception e) {
          return Task.forException(new IapApiException(new Status(OrderStatusCode.ORDER_STATE_FAILED, null),
              e.toString()));
        }
        return Task.forResult(new PurchaseIntentResult(new Status(0, screen)));
      }

      @Override
      public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (!data.hasExtra(EXTRA_CODE)) {
          return null;
        }
        return new PurchaseResultInfo(data.getIntExtra(EXTRA_CODE, OrderStatusCode.ORDER_STATE_FAILED),
            data.getStringExtra(EXTRA_DATA), data.getStringExtra(EXTRA_SIGNATURE));
      }

      @Override
      public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        String[] owned;
        synchronized (OWNED) {
          owned = OWNED.remove(req.getPurchaseToken());
        }
        if (owned == null) {
          return Task.forException(new IapApiException(new Status(STATUS_NOT_OWNED, null), "product not owned"));
        }
        return Task.forResult(new ConsumeOwnedPurchaseResult(owned[1], owned[2]));
      }

      @Override
      public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        synchronized (OWNED) {
          for (String[] owned : OWNED.values()) {
            if (owned[0].equals(String.valueOf(req.getPriceType()))) {
              data.add(owned[1]);
              signatures.add(owned[2]);
            }
          }
        }
        return Task.forResult(new OwnedPurchasesResult(data, signatures));
      }
    };
  }

  /** The payment screen's answer; a paid purchase is put in the screen Intent and kept as owned. */
  private static int pay(String packageName, PurchaseIntentReq req, Intent screen) throws Exception {
    synchronized (OWNED) {
      for (String[] owned : OWNED.values()) {
        if (new JSONObject(owned[1]).optString("productId").equals(req.getProductId())) {
          return OrderStatusCode.ORDER_PRODUCT_OWNED;
        }
      }
    }
    PrivateKey key = testPurchaseKey;
    if (key == null) {
      return OrderStatusCode.ORDER_STATE_CANCEL;
    }
    String data = new JSONObject()
        .put("orderId", "HMS." + UUID.randomUUID())
        .put("packageName", packageName)
        .put("productId", req.getProductId())
        .put("priceType", req.getPriceType())
        .put("purchaseTime", System.currentTimeMillis())
        .put("purchaseState", 0)
        .put("developerPayload", req.getDeveloperPayload())
        .put("purchaseToken", UUID.randomUUID().toString())
        .toString();
    Signature signer = Signature.getInstance("SHA256withRSA");
    signer.initSign(key);
    signer.update(data.getBytes(StandardCharsets.UTF_8));
    String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    synchronized (OWNED) {
      OWNED.put(new InAppPurchaseData(data).getPurchaseToken(),
          new String[] {String.valueOf(req.getPriceType()), data, signature});
    }
    screen.putExtra(EXTRA_DATA, data).putExtra(EXTRA_SIGNATURE, signature);
    return OrderStatusCode.ORDER_STATE_SUCCESS;
  }
}
