/*
 * Stand-in for the TrivialDrive in-app-billing helper (not the real one). It plays the store inside the process:
 * setup, inventory and consume answer later on the main looper (every requested sku is listed); a purchase opens
 * the "store screen" with startActivityForResult and the store's answer rides in that Intent, so whoever finishes
 * the screen hands it back (a test: shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, intent)), and
 * handleActivityResult checks its signature with the helper's public key. Bought items stay owned until consumed.
 *
 * Test switch: IabHelper.setTestPurchase(PrivateKey). By default (null) the screen answers "user cancelled".
 * After setTestPurchase(keyPair.getPrivate()) it answers a purchase signed (SHA256withRSA, Base64) with that key.
 */
package com.android.trivialdrive.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IabHelper {

  static final int RESULT_OK = 0;
  private static final int RESULT_USER_CANCELED = 1;
  private static final int RESULT_ITEM_NOT_OWNED = 8;
  /**
   * These failure codes differ from the TrivialDrive helper's own error codes, which sit below
   * -1000.
   */
  private static final int RESULT_BAD_RESPONSE = -1;
  private static final int RESULT_VERIFICATION_FAILED = -2;

  /** Owned purchases by purchase token, shared by every helper of the process (the store keeps them). */
  private static final Map<String, Purchase> OWNED = new LinkedHashMap<>();
  private static volatile PrivateKey testPurchaseKey;

  private final Handler main = new Handler(Looper.getMainLooper());
  private final String packageName;
  private final String base64PublicKey;
  private boolean debug;
  private int requestCode = -1;
  private OnIabPurchaseFinishedListener purchaseListener;

  public static void setTestPurchase(PrivateKey signingKey) {
    testPurchaseKey = signingKey;
  }

  public IabHelper(Context context, String base64PublicKey) {
    this.packageName = context.getPackageName();
    this.base64PublicKey = base64PublicKey;
  }

  public void enableDebugLogging(boolean enable) {
    debug = enable;
  }

  public void startSetup(OnIabSetupFinishedListener listener) {
    // Always reports success on the next main-looper turn; the TrivialDrive helper binds to the
    // Play billing service and can report it unavailable.
    main.post(() -> listener.onIabSetupFinished(result(RESULT_OK, "Setup successful.")));
  }

  public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
      QueryInventoryFinishedListener listener) {
    // No finished startSetup is needed here; the TrivialDrive helper throws IllegalStateException
    // when setup has not finished.
    main.post(() -> {
      Inventory inventory = new Inventory();
      synchronized (OWNED) {
        for (Purchase p : OWNED.values()) {
          inventory.purchaseMap.put(p.getSku(), p);
        }
      }
      for (String sku : querySkuDetails && moreSkus != null ? moreSkus : List.<String>of()) {
        inventory.skuMap.put(sku, new SkuDetails(sku));
      }
      listener.onQueryInventoryFinished(result(RESULT_OK, "Inventory refresh successful."), inventory);
    });
  }

  public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
      OnIabPurchaseFinishedListener listener, String developerPayload) {
    Intent screen = new Intent("standin.iab.PURCHASE").setPackage(packageName);
    PrivateKey key = testPurchaseKey;
    if (key != null) {
      try {
        String data = new JSONObject()
            .put("orderId", "BZ." + UUID.randomUUID())
            .put("packageName", packageName)
            .put("productId", sku)
            .put("purchaseTime", System.currentTimeMillis())
            .put("purchaseState", 0)
            .put("developerPayload", developerPayload == null ? "" : developerPayload)
            .put("purchaseToken", UUID.randomUUID().toString()).toString();
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(key);
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        Purchase purchase = new Purchase(data, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
        synchronized (OWNED) {
          OWNED.put(purchase.getToken(), purchase);
        }
        screen.putExtra("purchase_data", data).putExtra("signature", purchase.getSignature());
      } catch (Exception e) {
        listener.onIabPurchaseFinished(result(RESULT_BAD_RESPONSE, "Failed to sign purchase: " + e), null);
        return;
      }
    }
    log("Launching buy intent for " + sku + ", paid: " + (key != null));
    this.requestCode = requestCode;
    this.purchaseListener = listener;
    activity.startActivityForResult(screen, requestCode);
  }

  public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode != this.requestCode || purchaseListener == null) {
      return false;
    }
    OnIabPurchaseFinishedListener listener = purchaseListener;
    purchaseListener = null;
    String json = data == null ? null : data.getStringExtra("purchase_data");
    // A null Intent counts as a user cancel with code 1 here; the TrivialDrive helper reports a
    // null Intent as a bad response.
    if (resultCode != Activity.RESULT_OK || json == null) {
      listener.onIabPurchaseFinished(result(RESULT_USER_CANCELED, "User canceled."), null);
      return true;
    }
    String signature = data.getStringExtra("signature");
    try {
      // Verifies with SHA256withRSA to match the signing above; TrivialDrive's Security class
      // verifies with SHA1withRSA.
      Signature verifier = Signature.getInstance("SHA256withRSA");
      verifier.initVerify(KeyFactory.getInstance("RSA")
          .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
      verifier.update(json.getBytes(StandardCharsets.UTF_8));
      if (!verifier.verify(Base64.decode(signature, Base64.DEFAULT))) {
        listener.onIabPurchaseFinished(result(RESULT_VERIFICATION_FAILED, "Signature verification failed"), null);
        return true;
      }
      listener.onIabPurchaseFinished(result(RESULT_OK, "Success"), new Purchase(json, signature));
    } catch (Exception e) {
      listener.onIabPurchaseFinished(result(RESULT_VERIFICATION_FAILED, "Cannot verify purchase: " + e), null);
    }
    return true;
  }

  public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
    main.post(() -> {
      Purchase removed;
      synchronized (OWNED) {
        removed = OWNED.remove(purchase.getToken());
      }
      listener.onConsumeFinished(purchase, removed != null
          ? result(RESULT_OK, "Successful consume of sku " + purchase.getSku())
          : result(RESULT_ITEM_NOT_OWNED, "Error consuming sku " + purchase.getSku()));
    });
  }

  private IabResult result(int response, String message) {
    log(message);
    return new IabResult(response, message);
  }

  private void log(String msg) {
    if (debug) {
      Log.d("IabHelper", msg);
    }
  }

  public interface OnIabSetupFinishedListener {
    void onIabSetupFinished(IabResult result);
  }

  public interface QueryInventoryFinishedListener {
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
  }

  public interface OnIabPurchaseFinishedListener {
    void onIabPurchaseFinished(IabResult result, Purchase purchase);
  }

  public interface OnConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, IabResult result);
  }
}
