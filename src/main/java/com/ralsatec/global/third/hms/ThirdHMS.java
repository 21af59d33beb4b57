/*
 * Connects the SDK's login and in-app payment flows to the HMS account and IAP libraries. login()
 * and pay() open the HMS sign-in or purchase screen with request codes 87963 and 87962.
 * onActivityResult sends the returned Intent back down the matching branch by that code. A
 * successful purchase is checked by doCheck against the RSA public key that pay() stores in the
 * static mAppKey, then consumed by consumeOwnedPurchase. Failed or already-owned results go
 * through obtainOwnedPurchases, which verifies and consumes each pending purchase. pay() and
 * login() must run before their results arrive, since they store the listeners that outcomes are
 * reported to.
 */
package com.ralsatec.global.third.hms;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.feature.service.AuthService;
import com.huawei.hms.support.log.common.Base64;
import com.ralsatec.global.R;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.third.ThirdChannel;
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
import java.util.Map;

import org.json.JSONException;

/**
 * 华为登录与支付
 */

public class ThirdHMS extends BaseThird {
    /**
     * Resolves to "hgsdk.plugin.ThirdHMS" and is used by most Logger calls in this class.
     */
    private static final String TAG = "hgsdk.plugin." + ThirdHMS.class.getSimpleName();


    /**
     * Host activity, used to get the HMS clients, start the sign-in screen, post listener calls
     * and show toasts.
     */
    private Activity mActivity;
    /**
     * Set by login() and read when the sign-in result arrives in onActivityResult; while it is
     * null, login outcomes are dropped.
     */
    private OnLoginListener mOnLoginListener;
    /**
     * Set by pay() only after the public key check passes; every payment callback null-checks it
     * before use.
     */
    private OnPayListener mOnPayListener;
    /**
     * Order passed to the latest pay() call; consumeOwnedPurchase reads its amount, order number
     * and currency for the PayResult and the ticket report.
     */
    private OrderResult mOrderResult;
    /**
     * 验签用的公钥
     */
    private static String mAppKey = "";
    /**
     * Purchase state of the last successfully parsed InAppPurchaseData; copied into the PayResult
     * when a consume succeeds, and left unchanged if parsing fails.
     */
    public int purchaseState = 0;

    /**
     * Keeps its own reference to the activity as well as passing it to BaseThird.
     */
    public ThirdHMS(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * Verifies a SHA256withRSA signature over the UTF-8 bytes of content, with publicKey as a
     * Base64 X.509 key and sign as Base64. Returns false for a null sign or key and for checked
     * crypto exceptions; a null content throws NullPointerException from getBytes, which
     * propagates.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        if (sign == null) {
            return false;
        }

        if (publicKey == null) {
            return false;
        }
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(publicKey);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(pubKey);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.HMS;
    }

    /**
     * Always false, so no HMS session is ever reported as reusable.
     */
    @Override
    public boolean isSessionValid() {
        return false;
    }

    /**
     * No setup is needed; the IAP and account clients are obtained on demand from the activity at
     * each call.
     */
    @Override
    public void init(Map<String, Object> params) {

    }

    /**
     * Branches on the request code: 87962 for the purchase screen opened by pay(), 87963 for the
     * sign-in screen opened by login(), and any other code is ignored. Exceptions thrown while
     * parsing or handling are caught and reported to the listener matching that code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Logger.d(TAG, "onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
            if (requestCode == 87962) {// 支付
                // A null Intent fails the payment before any parsing is attempted.
                if (data == null) {
                    CommonUtils.runOnMainThread(mActivity, () -> failPayNoData());
                    return;
                }

                //验证支付结果
                PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(mActivity).parsePurchaseResultInfoFromIntent(data);

                if (purchaseResultInfo == null) {
                    CommonUtils.runOnMainThread(mActivity, () -> failPayNoResultInfo());
                    return;
                }

                //判断返回码
                switch (purchaseResultInfo.getReturnCode()) {
                    // Handled like ORDER_PRODUCT_OWNED: the listener hears the outcome through
                    // obtainOwnedPurchases' verify and consume results, not from this branch.
                    case OrderStatusCode.ORDER_STATE_FAILED:
                        obtainOwnedPurchases();
                        break;

                    case OrderStatusCode.ORDER_STATE_CANCEL:
                        //取消支付
                        CommonUtils.runOnMainThread(mActivity, () -> cancelPay());
                        break;

                    //获取最近一次支付的订单号和交易信息
                    case OrderStatusCode.ORDER_STATE_SUCCESS:
                        // The purchase JSON and its signature are checked against mAppKey before
                        // anything is consumed; an unverified purchase is reported as "verify
                        // failed" and stays unconsumed.
                        String originalJson = purchaseResultInfo.getInAppPurchaseData();
                        String signature = purchaseResultInfo.getInAppDataSignature();
                        if (doCheck(originalJson, signature, mAppKey)) //当订单验证结束后
                        {
                            // isLastPay is false here, so only the listener is told and no toast
                            // appears.
                            consumeOwnedPurchase(originalJson, false);
                        } else {
                            CommonUtils.runOnMainThread(mActivity, new Runnable() {
                                @Override
                                public void run() {
                                    if (mOnPayListener != null) {
                                        mOnPayListener.onPayFailed(getChannel(), "verify failed");
                                    }
                                }
                            });
                        }
                        break;
                    case OrderStatusCode.ORDER_PRODUCT_OWNED:
                        //商品已拥有时，查询未完成的订单
                        obtainOwnedPurchases();
                        break;

                    default:
                        CommonUtils.runOnMainThread(mActivity, new Runnable() {
                            @Override
                            public void run() {
                                if (mOnPayListener != null) {
                                    //其他支付失败
                                    mOnPayListener.onPayCancel(getChannel());
                                }
                            }
                        });
                        break;
                }
            } else if (requestCode == 87963) {// 登录
                if (data == null) {
                    CommonUtils.runOnMainThread(mActivity, () -> failLoginNoData());
                    return;
                }
                // isSuccessful and getResult are read straight from the returned Task, with no
                // listeners attached.
                Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
                if (null != authAccountTask) {
                    if (authAccountTask.isSuccessful()) {// 登录成功,返回了用户的登录信息
                        AuthAccount authAccount = authAccountTask.getResult();

                        CommonUtils.runOnMainThread(mActivity, () -> notifyLoginSucceed(authAccount));
                    } else {
                        // 登录失败,返回失败原因
                        CommonUtils.runOnMainThread(mActivity, () -> failLoginWithTaskError(authAccountTask));
                    }
                } else {
                    CommonUtils.runOnMainThread(mActivity, () -> failLoginNullTask());
                }
            }
        } catch (Exception e) {
            // The exception message goes to whichever listener matches requestCode; any other code
            // reports nothing.
            CommonUtils.runOnMainThread(mActivity, new Runnable() {
                @Override
                public void run() {
                    if (requestCode == 87962) {
                        if (mOnPayListener != null) {
                            mOnPayListener.onPayFailed(getChannel(), e.getMessage());
                        }
                    } else if (requestCode == 87963) {
                        if (mOnLoginListener != null) {
                            mOnLoginListener.onLoginFailed(ThirdChannel.HMS_LOGIN, e.getMessage());
                        }
                    }
                }
            });
        }

    }

    /**
     * The posted bodies for the early exits in onActivityResult; each one does nothing when its
     * listener is null.
     */
    private void failPayNoData() {
        if (mOnPayListener != null) {
            mOnPayListener.onPayFailed(getChannel(), "data is null");
        }
    }

    private void failPayNoResultInfo() {
        if (mOnPayListener != null) {
            mOnPayListener.onPayFailed(getChannel(), "purchaseResultInfo is null");
        }
    }

    private void cancelPay() {
        if (mOnPayListener != null) {
            mOnPayListener.onPayCancel(getChannel());
        }
    }

    private void failLoginNoData() {
        if (mOnLoginListener != null) {
            mOnLoginListener.onLoginFailed(ThirdChannel.HMS_LOGIN, "data is null");
        }
    }

    /**
     * Fills a LoginResult with the account's access token and display name, tagged with the
     * HMS_LOGIN channel.
     */
    private void notifyLoginSucceed(AuthAccount authAccount) {
        if (mOnLoginListener != null) {
            LoginResult loginResult = new LoginResult(ThirdChannel.HMS_LOGIN);
            loginResult.setAccessToken(authAccount.getAccessToken());
            loginResult.setUsername(authAccount.getDisplayName());
            mOnLoginListener.onLoginSucceed(ThirdChannel.HMS_LOGIN, loginResult);
        }
    }

    private void failLoginWithTaskError(Task<AuthAccount> authAccountTask) {
        if (mOnLoginListener != null) {
            mOnLoginListener.onLoginFailed(ThirdChannel.HMS_LOGIN, authAccountTask.getException().getMessage());
        }
    }

    private void failLoginNullTask() {
        Logger.d("null authAccountTask");
        if (mOnLoginListener != null) {
            mOnLoginListener.onLoginFailed(ThirdChannel.HMS_LOGIN, "login fail: null authAccountTask");
        }
    }

    /**
     * Stores the order and its public key, then asks IAP for a purchase Intent for one consumable
     * product. The purchase result comes back through onActivityResult, and only a failure to
     * create the Intent is reported here.
     */
    @Override
    public void pay(OrderResult orderResult, OnPayListener onPayListener) {
        try {
            Logger.d(TAG, "pay");
            mOrderResult = orderResult;
            // mAppKey is static, so obtainOwnedPurchases and later onActivityResult calls verify
            // with the key from the most recent pay() call.
            mAppKey = orderResult.getP();
            // An empty key fails through the listener passed in, because mOnPayListener has not
            // been replaced yet at this point.
            if (TextUtils.isEmpty(mAppKey)) {
                Logger.e(TAG, "not config [google publicKey]");
                onPayListener.onPayFailed(getChannel(), "not config [google publicKey]");
                return;
            }
            mOnPayListener = onPayListener;
            PurchaseIntentReq req = new PurchaseIntentReq();
            req.setProductId(mOrderResult.getGoodsId());
            // The SDK order number travels with the purchase as the developer payload.
            req.setDeveloperPayload(mOrderResult.getHgOrderNum());
            // The consumable price type matches obtainOwnedPurchases, which also queries
            // consumables only.
            req.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);

            Logger.d(TAG, "pay...createPurchaseIntent");
            Iap.getIapClient(mActivity).createPurchaseIntent(req)
                    .addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                        @Override
                        public void onSuccess(PurchaseIntentResult purchaseIntentResult) {
                            Logger.d(TAG, "pay...createPurchaseIntent...onSuccess");
                            Status status = purchaseIntentResult.getStatus();
                            // Only a status that has a resolution opens the payment screen; 87962
                            // is the code the payment branch of onActivityResult matches.
                            if (status.hasResolution()) {
                                try {
                                    //开始支付
                                    status.startResolutionForResult(mActivity, 87962);
                                } catch (IntentSender.SendIntentException exp) {
                                    // 拉起支付界面失败时忽略
                                }
                            }
                        }

                    }).addOnFailureListener(new OnFailureListener() {
                // An IapApiException reports its numeric status code as the message string; any
                // other exception reports a fixed text.
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof IapApiException) {
                        IapApiException iapApiException = (IapApiException) e;
                        int returnCode = iapApiException.getStatusCode();
                        Logger.d(TAG, "pay...createPurchaseIntent...onFailure returnCode:" + returnCode);
                        CommonUtils.runOnMainThread(mActivity, new Runnable() {
                            @Override
                            public void run() {
                                if (mOnPayListener != null) {
                                    mOnPayListener.onPayFailed(getChannel(), String.valueOf(returnCode));
                                }
                            }
                        });
                    } else {
                        // 其他外部错误
                        CommonUtils.runOnMainThread(mActivity, new Runnable() {
                            @Override
                            public void run() {
                                Logger.d(TAG, "pay...createPurchaseIntent...onFailure else");
                                if (mOnPayListener != null) {
                                    mOnPayListener.onPayFailed(getChannel(), "Other external errors");
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * @param isLastPay 最后一笔交易
     */
    public void consumeOwnedPurchase(String originalJson, boolean isLastPay) {
        // Parses the purchase JSON for its token, order ID and state, reports a ticket, then
        // consumes the token so the consumable can be bought again. With isLastPay set, a toast
        // also announces whether that consume succeeded or failed.
        String purchaseToken = "";
        String orderID = "";
        try {
            InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(originalJson);
            //获取这笔订单的purchaseToken.
            purchaseToken = inAppPurchaseData.getPurchaseToken();
            orderID = inAppPurchaseData.getOrderID();
            purchaseState = inAppPurchaseData.getPurchaseState();
        } catch (JSONException e) {
            // 解析失败时以空的 purchaseToken 和订单号继续
        }
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        // The ticket is sent before the consume request, so it goes out even if consumption later
        // fails.
        DataAnalyzeUtils.getTicketFromSDK(mActivity, orderID, mOrderResult, null, "HMS Pay");
        Iap.getIapClient(mActivity).consumeOwnedPurchase(req)
                .addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                    @Override
                    public void onSuccess(ConsumeOwnedPurchaseResult result) {
                        // Consume success
                        PayResult payResult = new PayResult();
                        // Status comes from the purchaseState field, signature and data from the
                        // consume result, and amount, order number and currency from mOrderResult.
                        payResult.setStatus(purchaseState).setSignature(result.getDataSignature()).setData(result.getConsumePurchaseData())
                                .setAmount(mOrderResult.getAmount()).setHgOrderNum(mOrderResult.getHgOrderNum()).setCurrency(mOrderResult.getCurrency());
                        Logger.d("消耗成功！");
                        CommonUtils.runOnMainThread(mActivity, new Runnable() {
                            @Override
                            public void run() {
                                if (mOnPayListener != null) {
                                    mOnPayListener.onPaySucceed(getChannel(), payResult);
                                }
                                // Within this class isLastPay is true only for purchases recovered
                                // through obtainOwnedPurchases, so only those show a toast.
                                if (isLastPay && mActivity != null) {
                                    Toast.makeText(mActivity, mActivity.getString(ResUtils.id(mActivity, R.string.hg_str_last_order_success)), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) e;
                    Status status = iapApiException.getStatus();
                    int returnCode = iapApiException.getStatusCode();
                }

                // Whatever the exception type, the listener gets the localized recharge error
                // string rather than the exception message.
                CommonUtils.runOnMainThread(mActivity, new Runnable() {
                    @Override
                    public void run() {
                        if (mOnPayListener != null) {
                            String retMsg = mActivity.getString(ResUtils.id(mActivity, R.string.hg_str_recharge_gg_err_pay));
                            mOnPayListener.onPayFailed(getChannel(), retMsg);
                        }
                        if (isLastPay && mActivity != null) {
                            Toast.makeText(mActivity, mActivity.getString(ResUtils.id(mActivity, R.string.hg_str_last_order_failed)), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });

    }

    /**
     * The listener is stored before the sign-in screen opens, so the result handled in
     * onActivityResult can reach it. The request asks for both an ID token and an access token.
     */
    @Override
    public void login(OnLoginListener onLoginListener) {
        Logger.d(TAG, "login");
        mOnLoginListener = onLoginListener;

        AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setIdToken()
                .setAccessToken()
                .createParams();
        AuthService authService = AccountAuthManager.getService(mActivity, authParams);
        Intent authServiceIntent = authService.getSignInIntent();
        mActivity.startActivityForResult(authServiceIntent, 87963);
    }

    /**
     * 查询自己的商品
     */
    public void obtainOwnedPurchases() {
        // Lists unconsumed consumable purchases and handles each one: verified items are consumed
        // with isLastPay true, and the rest are reported as "verify failed". A single query can
        // therefore trigger several listener callbacks.
        try {
            OwnedPurchasesReq req = new OwnedPurchasesReq();
            req.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);
            Iap.getIapClient(getActivity()).obtainOwnedPurchases(req)
                    .addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
                        @Override
                        public void onSuccess(OwnedPurchasesResult result) {
                            // Obtain the execution result.
                            if (result != null && result.getInAppPurchaseDataList() != null) { //若列表非空，表示存在待完成订单
                                for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                                    String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                                    // Signatures are paired with purchase data by index, so the
                                    // two lists are read in step.
                                    String inAppPurchaseDataSignature = result.getInAppSignature().get(i);
                                    if (doCheck(inAppPurchaseData, inAppPurchaseDataSignature, mAppKey)) {
                                        //执行发放逻辑，并执行消耗
                                        consumeOwnedPurchase(inAppPurchaseData, true);
                                    } else {
                                        //验签失败
                                        CommonUtils.runOnMainThread(mActivity, new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mOnPayListener != null) {
                                                    mOnPayListener.onPayFailed(getChannel(), "verify failed");
                                                }

                                            }
                                        });
                                    }
                                }
                            } else {
                                //订单列表为空
                                CommonUtils.runOnMainThread(mActivity, new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mOnPayListener != null) {
                                            mOnPayListener.onPayFailed(getChannel(), "purchase data list is null");
                                        }
                                    }
                                });
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof IapApiException) {
                        IapApiException iapApiException = (IapApiException) e;
                        Status status = iapApiException.getStatus();
                        int returnCode = iapApiException.getStatusCode();
                    }
                }
            });
        } catch (Exception e) {
        }

    }
}
