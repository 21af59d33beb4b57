/*
 * Implements the Google plug-in for both sign-in and Play purchases on one activity. login opens
 * the sign-in screen and waits for onActivityResult with its request code. pay saves the order and
 * listener, builds a fresh billing client, then chains connection, product query, billing flow and
 * onPurchasesUpdated through asynchronous callbacks. The saved orderResult and payListener are
 * read by every later step, so a second pay before the first ends replaces them for both. Outcomes
 * after the key check are posted to the main thread through runOnMainThread.
 */
package com.ralsatec.global.third.google;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.ralsatec.global.R;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.billing.GoogleBilling;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.domain.PayResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.third.interfaces.OnPayListener;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.ResUtils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Google sign-in and Google Play pay. Sign-in asks for an ID token for the web client id
 * (default_web_client_id); the token and the Google user id go to the server. Pay buys the order's
 * goods with the SDK order number as the obfuscated account id, checks the purchase signature
 * with the order's public key, lets GoogleBilling report it to the server, and consumes it once
 * the server answers "success".
 */
public class ThirdGoogle extends BaseThird {

    public static final String TAG = "hgsdk.plugin." + ThirdGoogle.class.getSimpleName();

    /**
     * Must match the case in onActivityResult.
     */
    private static final int GOOGLE_REQUEST_CODE = 9001;

    /**
     * Set by login and read only in onActivityResult; a sign-in result that arrives before any
     * login here is dropped.
     */
    public OnLoginListener loginListener;

    /**
     * Rebuilt on each pay from what GoogleBilling.setBillingClient returns, and used by every
     * later step of that pay.
     */
    public BillingClient billingClient;

    /**
     * Order of the pay in progress; its goods id, SDK order number, amount, currency and key p are
     * read at each later step.
     */
    public OrderResult orderResult;

    public OnPayListener payListener;

    public ThirdGoogle(Activity activity) {
        super(activity);
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.GOOGLE;
    }

    @Override
    public void init(Map<String, Object> params) {
        // Google reads its web client id from the resources, not from the third extras.
    }

    /**
     * Reports no reusable session in every case.
     */
    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    public void login(OnLoginListener listener) {
        Logger.d(TAG, "login");
        this.loginListener = listener;
        // Without requestIdToken, getIdToken on the signed-in account returns null and the server
        // would get no token to check.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(mActivity.getString(ResUtils.id(mActivity, R.string.default_web_client_id)))
                .build();
        Intent intent = GoogleSignIn.getClient(mActivity, options).getSignInIntent();
        mActivity.startActivityForResult(intent, GOOGLE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes belong to other plug-ins of the same activity; a null listener means
        // no login was started by this instance.
        if (requestCode != GOOGLE_REQUEST_CODE || loginListener == null) {
            return;
        }
        try {
            // getResult throws ApiException whenever sign-in did not succeed, so the lines below
            // run only with a signed-in account.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            LoginResult result = new LoginResult(getChannel());
            result.setAccessToken(account.getIdToken());
            result.setUid(account.getId());
            result.setUsername(account.getDisplayName());
            loginListener.onLoginSucceed(getChannel(), result);
        } catch (ApiException e) {
            Logger.d(TAG, "sign in failed, code:" + e.getStatusCode());
            // A closed dialog is reported as a cancel so callers can tell it apart; every other
            // status becomes a failure whose message carries the status code.
            if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                loginListener.onLoginCancel(getChannel());
            } else {
                loginListener.onLoginFailed(getChannel(), "sign in failed, code:" + e.getStatusCode());
            }
        }
    }

    @Override
    public void pay(OrderResult order, OnPayListener listener) {
        Logger.d(TAG, "pay");
        this.orderResult = order;
        this.payListener = listener;
        // The key p is needed later to check the purchase signature, so pay stops before any
        // billing work when it is empty; this one failure reaches the listener on the calling
        // thread.
        if (TextUtils.isEmpty(order.getP())) {
            Logger.e(TAG, "not config [google publicKey]");
            listener.onPayFailed(getChannel(), "not config [google publicKey]");
            return;
        }
        // The purchase listener is fixed when the client is built, so every pay builds its own
        // client; GoogleBilling consumes through it.
        billingClient = GoogleBilling.setBillingClient(BillingClient.newBuilder(mActivity)
                .setListener((billingResult, purchases) -> onPurchasesUpdated(billingResult, purchases))
                .enablePendingPurchases()
                .build());
        // Connecting is asynchronous; the chain goes on to queryProduct only on OK, and a
        // disconnect is only logged, with no retry.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProduct();
                } else {
                    reportFailed(billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Logger.d(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    private void queryProduct() {
        // Asks Play for the details of the order's goods id alone, as an INAPP product.
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(orderResult.getGoodsId())
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()))
                .build();
        billingClient.queryProductDetailsAsync(params, (billingResult, details) -> {
            // An OK answer with an empty list means Play does not know the goods id, so both cases
            // give the same product-not-found message.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || details.isEmpty()) {
                reportFailed("product not found: " + orderResult.getGoodsId());
                return;
            }
            launchBillingFlow(details.get(0));
        });
    }

    private void launchBillingFlow(ProductDetails details) {
        // The SDK order number is set as the flow's account id, which attaches it to this
        // purchase.
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(details)
                        .build()))
                .setObfuscatedAccountId(orderResult.getHgOrderNum())
                .build();
        BillingResult result = billingClient.launchBillingFlow(mActivity, params);
        // Only a failed launch is handled here; the purchase itself arrives later through
        // onPurchasesUpdated.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            reportFailed(result.getDebugMessage());
        }
    }

    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        Logger.d(TAG, "onPurchasesUpdated code:" + code);
        // Checked first so that a user backing out is reported as a cancel, not a failure.
        if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            CommonUtils.runOnMainThread(mActivity, () -> payListener.onPayCancel(getChannel()));
            return;
        }
        // An OK code with a null list still counts as a failure, since there is nothing to check.
        if (code != BillingClient.BillingResponseCode.OK || purchases == null) {
            reportFailed(billingResult.getDebugMessage());
            return;
        }
        for (Purchase purchase : purchases) {
            // Pending and other states are skipped with no listener call at all.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            // The key comes from the order, not from the config; a failed check reports failure
            // and moves on without consuming this purchase.
            if (!verifyPurchase(purchase.getOriginalJson(), purchase.getSignature(), orderResult.getP())) {
                reportFailed("verify failed");
                continue;
            }
            // The server hears of the purchase before it is consumed; on any answer but success
            // the purchase stays unconsumed and failure is reported.
            GoogleBilling.handleNotifyOrder(mActivity, purchase, status -> {
                if ("success".equals(status)) {
                    GoogleBilling.consumePurchase(mActivity, purchase);
                    PayResult payResult = new PayResult();
                    // Status is the Play purchase state, while amount, currency and SDK order
                    // number come from the saved order, not from Play.
                    payResult.setStatus(purchase.getPurchaseState())
                            .setOrderId(purchase.getOrderId())
                            .setSignature(purchase.getSignature())
                            .setData(purchase.getOriginalJson())
                            .setAmount(orderResult.getAmount())
                            .setHgOrderNum(orderResult.getHgOrderNum())
                            .setCurrency(orderResult.getCurrency());
                    CommonUtils.runOnMainThread(mActivity, () -> payListener.onPaySucceed(getChannel(), payResult));
                } else {
                    reportFailed("verify receipt fail");
                }
            });
        }
    }

    /**
     * SHA256withRSA over the purchase JSON; the key is the Base64 X.509 public key of the order.
     */
    private static boolean verifyPurchase(String data, String signature, String publicKey) {
        // Any decoding, key or signature error returns false, so a malformed key or signature
        // looks the same as a mismatch.
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Logger.e(TAG, "verifyPurchase: " + e.getMessage());
            return false;
        }
    }

    private void reportFailed(String msg) {
        // An empty message from Play falls back to the localized pay-error string.
        String err = TextUtils.isEmpty(msg)
                ? mActivity.getString(ResUtils.id(mActivity, R.string.hg_str_recharge_gg_err_pay)) : msg;
        Logger.d(TAG, "pay failed: " + err);
        CommonUtils.runOnMainThread(mActivity, () -> payListener.onPayFailed(getChannel(), err));
    }
}
