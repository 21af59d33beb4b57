/*
 * Wraps one ONE store PurchaseClient for a single order and reports every outcome through its
 * PaymentListener. The constructor builds the client with the public key and a purchase listener,
 * connects, and launches the purchase flow once setup succeeds. Errors from setup, launch and
 * purchase updates all pass through handleError, which turns the need-login and need-update codes
 * into listener calls. The listener then runs launchLoginFlow or launchUpdateOrInstallFlow and,
 * after success, calls startConnection with resumePurchase. destroy ends the connection.
 */
package com.ralsatec.global.third.onestore2;

import android.app.Activity;

import com.gaa.sdk.iap.ConsumeParams;
import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseClientStateListener;
import com.gaa.sdk.iap.PurchaseData;
import com.gaa.sdk.iap.PurchaseFlowParams;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.utils.Logger;

import java.util.List;

/**
 * One ONE store purchase of an order. Creating it connects to the store and starts the purchase;
 * every outcome arrives through the PaymentListener. A store that needs its user to log in, or
 * its payment module to be updated, says so through onLoginRequired / onUpdateRequired; the
 * listener runs that flow, reconnects and resumes the purchase.
 */
public class PaymentClient {

    public static final String TAG = "hgsdk.plugin." + PaymentClient.class.getSimpleName();

    public interface PaymentListener {
        void onError(String errorMsg);

        void onPurchaseUpdated(List<PurchaseData> purchases);

        void onLoginRequired();

        void onUpdateRequired();

        void onConsumeFinished(PurchaseData purchaseData, IapResult result);
    }

    /**
     * One-result callback for the login and update flows, so the listener can tell whether to
     * reconnect and resume.
     */
    public interface ResultCallback {
        void onResult(IapResult result);
    }

    private final Activity activity;
    private final OrderResult orderResult;
    private final PaymentListener listener;
    /**
     * Built once in the constructor; every later call, reconnects included, reuses this client and
     * its purchase listener.
     */
    private final PurchaseClient purchaseClient;

    public PaymentClient(Activity activity, String publicKey, OrderResult orderResult, PaymentListener listener) {
        this.activity = activity;
        this.orderResult = orderResult;
        this.listener = listener;
        this.purchaseClient = PurchaseClient.newBuilder(activity)
                .setBase64PublicKey(publicKey)
                .setListener((result, purchases) -> onPurchasesUpdated(result, purchases))
                .build();
        // The purchase starts only after setup succeeds; a failed setup goes to handleError and no
        // flow is launched.
        startConnection(() -> resumePurchase());
    }

    /**
     * Public so the listener can reconnect after a login or update flow and pass resumePurchase,
     * or any other step, as onConnected.
     */
    public void startConnection(Runnable onConnected) {
        purchaseClient.startConnection(new PurchaseClientStateListener() {
            @Override
            public void onSetupFinished(IapResult result) {
                if (result.isSuccess()) {
                    onConnected.run();
                } else {
                    handleError(result);
                }
            }

            @Override
            public void onServiceDisconnected() {
                Logger.d(TAG, "onServiceDisconnected");
            }
        });
    }

    /**
     * Starts the purchase of the order's goods. The developer payload is the order's custom
     * message (the SDK order number); the game user id and the promotion flag go with it.
     */
    public void resumePurchase() {
        PurchaseFlowParams params = PurchaseFlowParams.newBuilder()
                .setProductId(orderResult.getGoodsId())
                .setDeveloperPayload(orderResult.getCustomMsg())
                .setGameUserId(orderResult.gameUserId)
                .setPromotionApplicable(orderResult.promotionApplicable)
                .build();
        IapResult result = purchaseClient.launchPurchaseFlow(activity, params);
        // A launch that fails at once goes through handleError like a failure reported later, so
        // need-login and need-update are caught here too.
        if (!result.isSuccess()) {
            handleError(result);
        }
    }

    public void consume(PurchaseData purchaseData) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseData(purchaseData).build();
        // The store's callback gives the result first; the listener gets the purchase data first
        // and the result second.
        purchaseClient.consumeAsync(params, (result, data) -> listener.onConsumeFinished(data, result));
    }

    public void launchLoginFlow(ResultCallback callback) {
        purchaseClient.launchLoginFlowAsync(activity, result -> callback.onResult(result));
    }

    public void launchUpdateOrInstallFlow(ResultCallback callback) {
        purchaseClient.launchUpdateOrInstallFlow(activity, result -> callback.onResult(result));
    }

    public void destroy() {
        purchaseClient.endConnection();
    }

    private void onPurchasesUpdated(IapResult result, List<PurchaseData> purchases) {
        // Success with a null list also goes to handleError, so onError then carries the success
        // code and message.
        if (result.isSuccess() && purchases != null) {
            listener.onPurchaseUpdated(purchases);
        } else {
            handleError(result);
        }
    }

    private void handleError(IapResult result) {
        Logger.d(TAG, "responseCode:" + result.getResponseCode() + ",msg:" + result.getMessage());
        // Only these two codes lead to a recovery flow; any other code ends the purchase with
        // onError, whose text holds the code and the message.
        if (result.getResponseCode() == PurchaseClient.ResponseCode.RESULT_NEED_LOGIN) {
            listener.onLoginRequired();
        } else if (result.getResponseCode() == PurchaseClient.ResponseCode.RESULT_NEED_UPDATE) {
            listener.onUpdateRequired();
        } else {
            listener.onError("responseCode:" + result.getResponseCode() + ",msg:" + result.getMessage());
        }
    }
}
