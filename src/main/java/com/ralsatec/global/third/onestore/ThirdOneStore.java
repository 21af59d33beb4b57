/*
 * Runs an in-app purchase through the ONE store payment SDK and reports the result to an
 * OnPayListener. pay stores the listener and order and checks the public key and the store client.
 * It then replaces any PaymentClient with a new one that calls back into this object. Each
 * purchase that comes back is signature-checked, reported to the server through
 * OneStoreOrderReporter, and consumed only when the server answers "success"; the consume callback
 * then sends the success. Login or module-update requests run that flow, reconnect and resume the
 * purchase, and every failure goes through reportError to onPayFailed on the main thread.
 */
package com.ralsatec.global.third.onestore;

import android.app.Activity;
import android.text.TextUtils;

import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.PurchaseData;
import com.ralsatec.global.R;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.onestore2.OneStoreOrderReporter;
import com.ralsatec.global.third.onestore2.PaymentClient;
import com.ralsatec.global.third.onestore2.PurchaseVerifier;
import com.ralsatec.global.third.domain.PayResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.third.interfaces.OnPayListener;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.ResUtils;

import java.util.List;
import java.util.Map;

public class ThirdOneStore extends BaseThird implements PaymentClient.PaymentListener {

    public static final String TAG = "hgsdk.plugin." + ThirdOneStore.class.getSimpleName();

    /**
     * Filled from ONE_STORE_PUBLIC_KEY in init. pay refuses to start while it is null or empty,
     * and it is passed to each new PaymentClient.
     */
    public String publicKey;

    /**
     * Null until the first pay call gets past its checks. launchLoginFlow and
     * launchUpdateOrInstall dereference it, so they rely on a client already being built.
     */
    public PaymentClient paymentClient;

    /**
     * Order of the latest pay call. Consume success and server reporting both read it, so a second
     * pay before the first completes makes them use the newer order.
     */
    public OrderResult orderResult;

    public OnPayListener payListener;

    public ThirdOneStore(Activity activity) {
        super(activity);
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.ONE_STORE;
    }

    @Override
    public void init(Map<String, Object> reqParams) {
        Logger.d(TAG, "init");
        if (reqParams != null) {
            publicKey = (String) reqParams.get("ONE_STORE_PUBLIC_KEY");
        }
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    public void login(OnLoginListener listener) {
        // 本平台不支持
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (paymentClient != null)
            paymentClient.destroy();
    }

    @Override
    public void onError(String errorMsg) {
        reportError("onError", errorMsg);
    }

    @Override
    public void onPurchaseUpdated(List<PurchaseData> purchases) {
        // Every purchase in the batch is handled on its own, so one batch can produce several
        // failure or success callbacks.
        for (PurchaseData purchaseData : purchases) {
            if (PurchaseVerifier.verifyPurchase(purchaseData.getOriginalJson(),
                    purchaseData.getSignature())) {

                // Status 0 is what lets handleVerifyResult go on to consume the purchase.
                verifyAndNotify(purchaseData, 0);

            } else {
                reportError("onPurchaseUpdated", "verifyPurchase fail");
            }
        }
    }

    @Override
    public void onLoginRequired() {
        launchLoginFlow();
    }

    @Override
    public void onUpdateRequired() {
        launchUpdateOrInstall();
    }

    @Override
    public void onConsumeFinished(PurchaseData purchaseData, IapResult result) {
        // Only a successful consume counts as a paid order. The result merges the store's
        // signature and raw JSON with the amount, order number and currency of the stored order.
        if (result.isSuccess()) {
            PayResult payResult = new PayResult();
            payResult.setStatus(0)
                    .setSignature(purchaseData.getSignature())
                    .setData(purchaseData.getOriginalJson())
                    .setAmount(orderResult.getAmount())
                    .setHgOrderNum(orderResult.getHgOrderNum())
                    .setCurrency(orderResult.getCurrency());

            Logger.d("doConsume consumeAsync success");
            reportPaySucceed(payResult);

        } else {

            reportError("onConsumeFinished",
                    "responseCode:" + result.getResponseCode() + ",msg:" + result.getMessage());
        }
    }

    @Override
    public void pay(OrderResult orderResult, OnPayListener listener) {
        try {
            Logger.d(TAG, "pay");
            payListener = listener;
            this.orderResult = orderResult;
            if (TextUtils.isEmpty(publicKey)) {
                reportError("pay", "64 pk is empty");
                return;
            }
            // Package name looked up on the device to decide whether the store client is
            // installed.
            final String pkgName = "com.skt.skaf.A000Z00040";
            boolean isInstallOneStore = CommonUtils.isContainPkgName(mActivity, pkgName);
            if (!isInstallOneStore) {
                // The toast is shown as well as the failure callback, so the user sees why nothing
                // opened.
                CommonUtils.showToast(mActivity, mActivity.getString(ResUtils.id(mActivity, R.string.hg_str_pay_not_install_onestore_prompt)), 1);
                reportError("pay", "please install onestore client first");
                return;
            }

            // An earlier client is destroyed before a new one is built for this order.
            if (paymentClient != null)
                paymentClient.destroy();
            this.paymentClient = new PaymentClient(mActivity, publicKey, orderResult, this);
        } catch (Exception e) {
            reportError("pay", "pay...ex:" + e.getMessage());
        }
    }

    public final void launchLoginFlow() {
        Logger.d(TAG, "launchLoginFlow");
        // The login result comes back through handleLoginResult. On success the connection is
        // restarted and the pending purchase resumed.
        paymentClient.launchLoginFlow(result -> handleLoginResult(result));
    }

    private void handleLoginResult(IapResult result) {
        if (result.isSuccess()) {
            paymentClient.startConnection(() -> retryAfterLogin());
        } else {
            Logger.w(TAG, "launchLoginFlow() got an error response code: " +
                    result.getResponseCode() + ",msg:" + result.getMessage());
            reportError("launchLoginFlow", "login fail");
        }
    }

    private void retryAfterLogin() {
        prepareRetry();
        paymentClient.resumePurchase();
    }

    public final void launchUpdateOrInstall() {
        Logger.d(TAG, "updateOrInstallPaymentModule");
        paymentClient.launchUpdateOrInstallFlow(result -> handleUpdateResult(result));
    }

    private void handleUpdateResult(IapResult result) {
        if (result.isSuccess()) {
            paymentClient.startConnection(() -> retryAfterUpdate());
        } else {
            Logger.w(TAG, "launchUpdateOrInstall() got an error response code: " +
                    result.getResponseCode());
            reportError("updateOrInstallPaymentModule", "updateOrInstallPaymentModule fail");
        }
    }

    /**
     * Empty hook run just before resumePurchase after a login or update; it is public, so a
     * subclass can fill it.
     */
    public void prepareRetry() {
        // do nothing
    }

    private void retryAfterUpdate() {
        prepareRetry();
        paymentClient.resumePurchase();
    }

    public final void verifyAndNotify(PurchaseData data, int status) {
        // The purchase is logged for analytics before the server is asked to check it.
        DataAnalyzeUtils.getTicketFromSDK(mActivity, data.getOrderId(), orderResult, null, "OneStore Pay");
        OneStoreOrderReporter.reportOrder(mActivity, data, orderResult, result -> handleVerifyResult(data, status, result));
    }

    private void handleVerifyResult(PurchaseData data, int status, String result) {
        // Only the exact string "success" from the reporter counts. Any other string is logged as
        // the failure reason and reported as a failed receipt check.
        if (result.equals("success")) {
            DataAnalyzeUtils.getTicketFromServer(mActivity, orderResult, null, data.getOrderId(), "OneStore", "1", "success");
            // Consuming leads to onConsumeFinished, which is where the listener finally hears of
            // success.
            if (status == 0) {
                paymentClient.consume(data);
            }
        } else {
            DataAnalyzeUtils.getTicketFromServer(mActivity, orderResult, null, data.getOrderId(), "OneStore", "0", result);
            reportError("notifyOrder", "verify receipt fail");
        }
    }

    public final void reportError(String tag, String err) {
        Logger.d(TAG, tag + " error: " + err);
        // Listener calls are always posted through runOnMainThread, whichever thread reported the
        // error.
        CommonUtils.runOnMainThread(mActivity, () -> notifyPayFailed(err));
    }

    private void notifyPayFailed(String err) {
        if (payListener != null) {
            payListener.onPayFailed(getChannel(), err);
        }
    }

    public final void reportPaySucceed(PayResult data) {
        Logger.d(TAG, "paySucceed");
        CommonUtils.runOnMainThread(mActivity, () -> notifyPaySucceed(data));
    }

    private void notifyPaySucceed(PayResult data) {
        if (payListener != null) {
            payListener.onPaySucceed(getChannel(), data);
        }
    }
}
