/*
 * Connects login and payment to the OPPO game center SDK. login chains doLogin and
 * doGetTokenAndSsoid and hands the token and ssoid to the listener. pay fetches the token first
 * through PayTokenCallback, falling back to a login through PayLoginCallback. Only then does it
 * call launchPay, which builds the PayInfo and calls doPay. Every listener call in this class,
 * success or failure, is posted to the main thread with runOnMainThread.
 */
package com.ralsatec.global.third.oppo;

import android.app.Activity;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.domain.PayResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.third.interfaces.OnPayListener;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.Logger;

import java.util.Map;

import org.json.JSONObject;

public class ThirdOPPO extends BaseThird {

    /**
     * Same activity handed to the base class, kept here so the static getActivity can give it to
     * the callback classes.
     */
    public Activity activity;

    public ThirdOPPO(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public ThirdChannel getChannel() {
        // Login results carry OPPO_LOGIN, while every pay callback in this class and its helpers
        // uses ThirdChannel.OPPO.
        return ThirdChannel.OPPO_LOGIN;
    }

    @Override
    public void init(Map<String, Object> reqParams) {
        // do nothing
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    public void login(OnLoginListener listener) {
        // Login alone yields no credentials. The token and ssoid come from a second SDK call made
        // only after doLogin succeeds.
        GameCenterSDK.getInstance().doLogin(activity, new ApiCallback() {
            private void notifyLoginFailed(OnLoginListener listener, int code, String msg) {
                listener.onLoginFailed(getChannel(), "code:" + code + ",msg:" + msg);
            }

            @Override
            public void onSuccess(String content) {
                GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
                    private void notifyLoginFailed(OnLoginListener listener, int code, String msg) {
                        listener.onLoginFailed(getChannel(), "code:" + code + ",msg:" + msg);
                    }

                    private void notifyLoginSucceed(String token, String ssoid, OnLoginListener listener) {
                        LoginResult loginResult = new LoginResult(getChannel());
                        loginResult.setAccessToken(token);
                        loginResult.setOpenId(ssoid);
                        listener.onLoginSucceed(getChannel(), loginResult);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        CommonUtils.runOnMainThread(getActivity(ThirdOPPO.this), () -> notifyLoginFailed(listener, code, msg));
                    }

                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject json = new JSONObject(content);
                            // If either key is missing, getString throws, and the listener hears
                            // of a failure.
                            String token = json.getString("token");
                            String ssoid = json.getString("ssoid");
                            CommonUtils.runOnMainThread(getActivity(ThirdOPPO.this), () -> notifyLoginSucceed(token, ssoid, listener));

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure here carries code -1 and the exception message, since the
                            // SDK supplied no code of its own.
                            CommonUtils.runOnMainThread(getActivity(ThirdOPPO.this), () -> notifyLoginFailed(listener, -1, e.getMessage()));
                        }
                    }
                });
            }

            @Override
            public void onFailure(String msg, int code) {
                CommonUtils.runOnMainThread(getActivity(ThirdOPPO.this), () -> notifyLoginFailed(listener, code, msg));

            }
        });

    }

    /**
     * Static entry used by PayTokenCallback once a token is available.
     */
    public static void startPay(ThirdOPPO oppo, OrderResult orderResult, OnPayListener payListener) {
        oppo.launchPay(orderResult, payListener);
    }

    @Override
    public void pay(OrderResult orderResult, OnPayListener listener) {
        try {
            Logger.d("ThirdOPPo pay");
            // pay itself only fetches the token and the rest happens in PayTokenCallback. The try
            // covers only exceptions thrown while that call is made.
            GameCenterSDK.getInstance().doGetTokenAndSsoid(new PayTokenCallback(this, orderResult, listener));

        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.runOnMainThread(activity, () -> listener.onPayFailed(ThirdChannel.OPPO, e.getMessage()));
        }
    }

    public final void launchPay(OrderResult orderResult, OnPayListener payListener) {
        // The order number fills both of the first two PayInfo arguments, and the amount is
        // narrowed with an int cast.
        PayInfo payInfo = new PayInfo(orderResult.getHgOrderNum(), orderResult.getHgOrderNum(), (int) orderResult.getAmount());
        payInfo.setProductName(orderResult.getGoodsName());
        payInfo.setProductDesc(orderResult.getGoodsDesc());
        payInfo.setCallbackUrl(orderResult.getNotifyUrl());
        payInfo.setType(1);
        GameCenterSDK.getInstance().doPay(activity, payInfo, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                Logger.d("doPay success,msg:" + resultMsg);
                CommonUtils.runOnMainThread(getActivity(ThirdOPPO.this), () -> {
                    // The success result holds only the amount, order number and currency; no
                    // signature or receipt data is taken from doPay here.
                    PayResult payResult = new PayResult();
                    payResult.setAmount(orderResult.getAmount())
                            .setHgOrderNum(orderResult.getHgOrderNum())
                            .setCurrency(orderResult.getCurrency());
                    payListener.onPaySucceed(ThirdChannel.OPPO, payResult);
                });
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                Logger.d("doPay fail,code:" + resultCode + ",msg:" + resultMsg);
                CommonUtils.runOnMainThread(getActivity(ThirdOPPO.this), () -> {
                    // Result code 1004 is reported as a cancel; any other code becomes a failure
                    // carrying both code and message.
                    if (resultCode == 1004) {
                        payListener.onPayCancel(ThirdChannel.OPPO);
                    } else {
                        payListener.onPayFailed(ThirdChannel.OPPO, "resultCode：" + resultCode + "，resultMsg：" + resultMsg);
                    }
                });
            }
        });
    }

    /**
     * Static accessor the callbacks use for the activity needed by runOnMainThread and doLogin.
     */
    public static Activity getActivity(ThirdOPPO oppo) {
        return oppo.activity;
    }

}
