/*
 * Stand-in for the Google Play Billing Library (not the real library). It plays the store inside the process:
 * answers come later on the main looper; it sells one-time (INAPP) products only, and bought items stay owned
 * (for every client) until consumed.
 *
 * Test switch: BillingClient.setTestPurchase(PrivateKey). By default (null) the store answers unpaid: a
 * purchase flow ends USER_CANCELED. After setTestPurchase(keyPair.getPrivate()) a purchase flow succeeds with a
 * purchase whose JSON is signed (SHA256withRSA, Base64) with that key; setTestPurchase(null) switches back.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {

  private static final List<Purchase> OWNED = new ArrayList<>();
  private static volatile PrivateKey testPurchaseKey;

  private final Handler main = new Handler(Looper.getMainLooper());
  private final String packageName;
  private final PurchasesUpdatedListener updatedListener;
  private volatile boolean ready;

  private BillingClient(String packageName, PurchasesUpdatedListener updatedListener) {
    this.packageName = packageName;
    this.updatedListener = updatedListener;
  }

  public static void setTestPurchase(PrivateKey signingKey) {
    testPurchaseKey = signingKey;
  }

  public static Builder newBuilder(Context context) {
    return new Builder(context);
  }

  public boolean isReady() {
    return ready;
  }

  /**
   * Setup always succeeds once the main looper runs; the library binds to the Play Store service
   * and can report failures such as BILLING_UNAVAILABLE.
   */
  public void startConnection(BillingClientStateListener listener) {
    main.post(() -> {
      ready = true;
      listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "connected"));
    });
  }

  public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
    main.post(() -> {
      List<Purchase> owned = new ArrayList<>();
      synchronized (OWNED) {
        owned.addAll(OWNED);
      }
      // Any type but INAPP, such as the library's subscriptions, gets an empty list here.
      listener.onQueryPurchasesResponse(answer(""), ready && ProductType.INAPP.equals(productType) ? owned
          : new ArrayList<>());
    });
  }

  public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
    main.post(() -> {
      List<ProductDetails> details = new ArrayList<>();
      // Every INAPP id asked for gets details whether or not it exists; the library returns only
      // products set up for the app.
      for (QueryProductDetailsParams.Product p : params.products) {
        if (ProductType.INAPP.equals(p.productType)) {
          details.add(new ProductDetails(p.productId));
        }
      }
      listener.onProductDetailsResponse(answer(""), ready ? details : new ArrayList<>());
    });
  }

  /**
   * No purchase screen is shown and the activity is ignored.
   */
  public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
    if (!ready || params.productDetails.isEmpty()) {
      return ready ? new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "no product") : answer("");
    }
    PrivateKey key = testPurchaseKey;
    main.post(() -> {
      if (key == null) {
        updatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "user canceled"), null);
        return;
      }
      try {
        String data = new JSONObject()
            .put("orderId", "GPA." + UUID.randomUUID())
            .put("packageName", packageName)
            .put("productId", params.productDetails.get(0).productId)
            .put("purchaseTime", System.currentTimeMillis())
            .put("purchaseState", Purchase.PurchaseState.PURCHASED)
            .put("purchaseToken", UUID.randomUUID().toString())
            .put("obfuscatedAccountId", params.obfuscatedAccountId).toString();
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(key);
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        Purchase purchase = new Purchase(data, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
        synchronized (OWNED) {
          OWNED.add(purchase);
        }
        List<Purchase> bought = new ArrayList<>();
        bought.add(purchase);
        updatedListener.onPurchasesUpdated(answer(""), bought);
      } catch (Exception e) {
        updatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.DEVELOPER_ERROR, e.toString()), null);
      }
    });
    return answer("");
  }

  public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
    main.post(() -> {
      boolean removed = false;
      synchronized (OWNED) {
        for (int i = 0; i < OWNED.size() && !removed; i++) {
          removed = OWNED.get(i).getPurchaseToken().equals(params.purchaseToken) && OWNED.remove(i) != null;
        }
      }
      listener.onConsumeResponse(removed ? answer("")
          : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "item not owned"), params.purchaseToken);
    });
  }

  /** OK when connected, SERVICE_DISCONNECTED before startConnection has finished. */
  private BillingResult answer(String message) {
    return ready ? new BillingResult(BillingResponseCode.OK, message)
        : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
  }

  public static final class BillingResponseCode {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    /**
     * The library's SERVICE_DISCONNECTED is -1; here it is 2, the library's value for
     * SERVICE_UNAVAILABLE.
     */
    public static final int SERVICE_DISCONNECTED = 2;
    public static final int DEVELOPER_ERROR = 5;
    public static final int ITEM_NOT_OWNED = 8;
  }

  public static final class ProductType {
    public static final String INAPP = "inapp";
  }

  public static class Builder {

    private final Context context;
    private PurchasesUpdatedListener listener;

    Builder(Context context) {
      this.context = context;
    }

    public Builder setListener(PurchasesUpdatedListener listener) {
      this.listener = listener;
      return this;
    }

    /** The stand-in store never leaves a purchase pending, so there is nothing to switch on. */
    public Builder enablePendingPurchases() {
      return this;
    }

    /**
     * A missing listener is kept as null here, where the library's build throws.
     */
    public BillingClient build() {
      return new BillingClient(context.getPackageName(), listener);
    }
  }
}
