/*
 * Receives the OPPO token fetch started by ThirdOPPO.pay and holds that call's object, order and
 * listener. A successful fetch goes straight to launching the payment. A failed one starts an OPPO
 * login whose callback, PayLoginCallback, reads these same fields to retry.
 */
package com.ralsatec.global.third.oppo;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.interfaces.OnPayListener;
import com.ralsatec.global.utils.Logger;

public class PayTokenCallback implements ApiCallback {

    public final ThirdOPPO oppo;

    public final OrderResult orderResult;

    public final OnPayListener payListener;

    public PayTokenCallback(ThirdOPPO oppo, OrderResult orderResult, OnPayListener payListener) {
        this.oppo = oppo;
        this.orderResult = orderResult;
        this.payListener = payListener;
    }

    @Override
    public void onSuccess(String content) {
        ThirdOPPO.startPay(oppo, orderResult, payListener);
    }

    @Override
    public void onFailure(String msg, int code) {
        Logger.d(ThirdChannel.OPPO.getValueInt() + "_getToken" + ":" + "resultCode=" + code + ",resultMsg=" + msg);
        // Each failed fetch starts its own login, and a successful login leads back through pay to
        // another fetch.
        GameCenterSDK.getInstance().doLogin(ThirdOPPO.getActivity(oppo), new PayLoginCallback(this));
    }
}
