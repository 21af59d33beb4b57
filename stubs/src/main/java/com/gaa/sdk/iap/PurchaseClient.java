/*
 * Stand-in for the ONE store IAP SDK (not the real SDK): the client of the stand-in store. Answers
 * come later on the main looper. The store is always reachable, its user is logged in and its
 * payment module is current, so the login and update flows answer OK. A purchase is answered by
 * PurchaseData.buy (unpaid = user canceled unless a test set a signing key there); the client
 * hands on only purchases whose signature checks with the app's public key (else RESULT_SECURITY_ERROR).
 * Bought products stay owned (for every client) until consumed: buying one again answers
 * RESULT_ITEM_ALREADY_OWNED, consuming one not owned RESULT_ITEM_NOT_OWNED.
 */
package com.gaa.sdk.iap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class PurchaseClient {

  public static final class ResponseCode {
    public static final int RESULT_OK = IapResult.RESULT_OK;
    public static final int RESULT_USER_CANCELED = IapResult.RESULT_USER_CANCELED;
    public static final int RESULT_SERVICE_DISCONNECTED = 2;
    public static final int RESULT_ERROR = 6;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int RESULT_ITEM_NOT_OWNED = 8;
    public static final int RESULT_NEED_LOGIN = 10;
    public static final int RESULT_NEED_UPDATE = 11;
    public static final int RESULT_SECURITY_ERROR = 12;

    private ResponseCode() {
    }
  }

  /** Owned purchases by purchase token (the store keeps them). */
  private static final Map<String, PurchaseData> OWNED = new LinkedHashMap<>();

  private final Handler main = new Handler(Looper.getMainLooper());
  private final String packageName;
  private final String base64PublicKey;
  private final PurchasesUpdatedListener listener;
  private volatile boolean connected;

  private PurchaseClient(String packageName, String base64PublicKey, PurchasesUpdatedListener listener) {
    this.packageName = packageName;
    this.base64PublicKey = base64PublicKey;
    this.listener = listener;
  }

  public static Builder newBuilder(Context context) {
    return new Builder(context);
  }

  public void startConnection(PurchaseClientStateListener stateListener) {
    main.post(() -> {
      connected = true;
      stateListener.onSetupFinished(new IapResult(ResponseCode.RESULT_OK, "connected"));
    });
  }

  public void endConnection() {
    connected = false;
  }

  /**
   * The activity is never used and no payment screen opens, whereas the ONE store SDK shows its
   * purchase screen in that activity.
   */
  public IapResult launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
    if (!connected) {
      return new IapResult(ResponseCode.RESULT_SERVICE_DISCONNECTED, "not connected");
    }
    main.post(() -> {
      try {
        boolean owned;
        synchronized (OWNED) {
          owned = OWNED.values().stream().anyMatch(p -> p.getProductId().equals(params.productId));
        }
        if (owned) {
          listener.onPurchasesUpdated(new IapResult(ResponseCode.RESULT_ITEM_ALREADY_OWNED, "already owned"), null);
          return;
        }
        PurchaseData data = PurchaseData.buy(packageName, params);
        if (data == null) {
          listener.onPurchasesUpdated(new IapResult(ResponseCode.RESULT_USER_CANCELED, "user canceled"), null);
          return;
        }
        synchronized (OWNED) {
          OWNED.put(data.getPurchaseToken(), data);
        }
        if (!signedWithAppKey(data)) {
          listener.onPurchasesUpdated(new IapResult(ResponseCode.RESULT_SECURITY_ERROR, "signature mismatch"), null);
        } else {
          listener.onPurchasesUpdated(new IapResult(ResponseCode.RESULT_OK, ""), Collections.singletonList(data));
        }
      } catch (Exception e) {
        listener.onPurchasesUpdated(new IapResult(ResponseCode.RESULT_ERROR, e.toString()), null);
      }
    });
    return new IapResult(ResponseCode.RESULT_OK, "");
  }

  private boolean signedWithAppKey(PurchaseData data) throws GeneralSecurityException {
    Signature verifier = Signature.getInstance("SHA256withRSA");
    verifier.initVerify(KeyFactory.getInstance("RSA")
        .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
    verifier.update(data.getOriginalJson().getBytes(StandardCharsets.UTF_8));
    return verifier.verify(Base64.decode(data.getSignature(), Base64.DEFAULT));
  }

  public void consumeAsync(ConsumeParams params, ConsumeListener consumeListener) {
    main.post(() -> {
      if (!connected) {
        consumeListener.onConsumeResponse(new IapResult(ResponseCode.RESULT_SERVICE_DISCONNECTED, "not connected"),
            params.purchaseData);
        return;
      }
      boolean owned;
      synchronized (OWNED) {
        owned = OWNED.remove(params.purchaseData.getPurchaseToken()) != null;
      }
      consumeListener.onConsumeResponse(owned ? new IapResult(ResponseCode.RESULT_OK, "")
          : new IapResult(ResponseCode.RESULT_ITEM_NOT_OWNED, "not owned"), params.purchaseData);
    });
  }

  public void launchLoginFlowAsync(Activity activity, IapResultListener resultListener) {
    main.post(() -> resultListener.onResponse(new IapResult(ResponseCode.RESULT_OK, "logged in")));
  }

  public void launchUpdateOrInstallFlow(Activity activity, IapResultListener resultListener) {
    main.post(() -> resultListener.onResponse(new IapResult(ResponseCode.RESULT_OK, "up to date")));
  }

  public static class Builder {

    private final Context context;
    private String base64PublicKey;
    private PurchasesUpdatedListener listener;

    Builder(Context context) {
      this.context = context;
    }

    public Builder setListener(PurchasesUpdatedListener listener) {
      this.listener = listener;
      return this;
    }

    public Builder setBase64PublicKey(String base64PublicKey) {
      this.base64PublicKey = base64PublicKey;
      return this;
    }

    public PurchaseClient build() {
      return new PurchaseClient(context.getPackageName(), base64PublicKey, listener);
    }
  }
}
