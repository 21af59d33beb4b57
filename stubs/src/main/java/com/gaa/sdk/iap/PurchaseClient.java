/*
 * Stand-in for the ONE store IAP SDK (not the real SDK): the client of the stand-in store. Answers
 * come later on the main looper. The store is always reachable, its user is logged in and its
 * payment module is current, so the login and update flows answer OK. A purchase is answered by
 * PurchaseData.buy (unpaid = user canceled unless a test set a signing key there). The store reads
 * only the product id and the developer payload of a purchase request.
 */
package com.gaa.sdk.iap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class PurchaseClient {

  public static final class ResponseCode {
    public static final int RESULT_OK = IapResult.RESULT_OK;
    public static final int RESULT_USER_CANCELED = IapResult.RESULT_USER_CANCELED;
    public static final int RESULT_SERVICE_DISCONNECTED = 2;
    public static final int RESULT_ERROR = 6;
    public static final int RESULT_NEED_LOGIN = 10;
    public static final int RESULT_NEED_UPDATE = 11;

    private ResponseCode() {
    }
  }

  public static final class ProductType {
    public static final String INAPP = "inapp";

    private ProductType() {
    }
  }

  private final Handler main = new Handler(Looper.getMainLooper());
  private final String packageName;
  private final PurchasesUpdatedListener listener;
  private volatile boolean connected;

  private PurchaseClient(String packageName, PurchasesUpdatedListener listener) {
    this.packageName = packageName;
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

  public IapResult launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
    if (!connected) {
      return new IapResult(ResponseCode.RESULT_SERVICE_DISCONNECTED, "not connected");
    }
    main.post(() -> {
      try {
        PurchaseData data = PurchaseData.buy(packageName, params.productId, params.developerPayload);
        if (data == null) {
          listener.onPurchasesUpdated(new IapResult(ResponseCode.RESULT_USER_CANCELED, "user canceled"), null);
        } else {
          listener.onPurchasesUpdated(new IapResult(ResponseCode.RESULT_OK, ""), Collections.singletonList(data));
        }
      } catch (Exception e) {
        listener.onPurchasesUpdated(new IapResult(ResponseCode.RESULT_ERROR, e.toString()), null);
      }
    });
    return new IapResult(ResponseCode.RESULT_OK, "");
  }

  public void consumeAsync(ConsumeParams params, ConsumeListener consumeListener) {
    main.post(() -> consumeListener.onConsumeResponse(connected ? new IapResult(ResponseCode.RESULT_OK, "")
        : new IapResult(ResponseCode.RESULT_SERVICE_DISCONNECTED, "not connected"), params.purchaseData));
  }

  public void launchLoginFlowAsync(Activity activity, IapResultListener resultListener) {
    main.post(() -> resultListener.onResponse(new IapResult(ResponseCode.RESULT_OK, "logged in")));
  }

  public void launchUpdateOrInstallFlow(Activity activity, IapResultListener resultListener) {
    main.post(() -> resultListener.onResponse(new IapResult(ResponseCode.RESULT_OK, "up to date")));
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

    /** The stand-in store signs with a test key; the app checks purchases itself. */
    public Builder setBase64PublicKey(String base64PublicKey) {
      return this;
    }

    public PurchaseClient build() {
      return new PurchaseClient(context.getPackageName(), listener);
    }
  }
}
