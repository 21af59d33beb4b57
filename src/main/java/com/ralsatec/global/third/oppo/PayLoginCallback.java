/*
 * Handles the result of the OPPO login that PayTokenCallback starts after a token fetch fails. On
 * success it retries the payment with the order and listener held by that token callback; on
 * failure it reports a pay failure on the main thread.
 */
package com.ralsatec.global.third.oppo;

import com.nearme.game.sdk.callback.ApiCallback;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.Logger;

public class PayLoginCallback implements ApiCallback {

    public final PayTokenCallback tokenCallback;

    public PayLoginCallback(PayTokenCallback tokenCallback) {
        this.tokenCallback = tokenCallback;
    }

    @Override
    public void onSuccess(String content) {
        // Retrying goes through pay again, so a fresh token fetch runs before launchPay.
        tokenCallback.oppo.pay(tokenCallback.orderResult, tokenCallback.payListener);
    }

    @Override
    public void onFailure(String msg, int code) {
        Logger.d(ThirdChannel.OPPO.getValueInt() + "_login" + ":" + "resultCode=" + code + ",resultMsg=" + msg);
        // Only the code reaches the listener; the message is only logged.
        CommonUtils.runOnMainThread(ThirdOPPO.getActivity(tokenCallback.oppo),
                () -> tokenCallback.payListener.onPayFailed(ThirdChannel.OPPO, "resultCode:" + code));
    }
}
