/*
 * Starts a vivo payment for an SDK order and turns the SDK's answer into one call on the game's
 * pay listener. pay builds a VivoPayInfo from the OrderResult and hands it to VivoUnionSDK.payV2.
 * Its callback is moved to the main thread before notifyPayResult reads the result code. The
 * channel takes no init and keeps no session, so isSessionValid is always false, and the class
 * holds no state beyond the base's activity.
 */
package com.ralsatec.global.third.vivo;

import android.app.Activity;

import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.PayResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.third.interfaces.OnPayListener;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.Logger;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Map;

/**
 * vivo pay only; login does nothing. The SDK order number is the cp order number; vivo's server
 * tells the order's notify URL of the payment.
 */
public class ThirdVivo extends BaseThird {

    /**
     * Log tag used by every Logger call of this class.
     */
    public static final String TAG = "hgsdk.plugin." + ThirdVivo.class.getSimpleName();

    public ThirdVivo(Activity activity) {
        super(activity);
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.VIVO;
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
        // 本平台不支持
    }

    @Override
    public void pay(OrderResult orderResult, OnPayListener listener) {
        Logger.d(TAG, "pay");
        // As for OPPO, the amount is passed as an integer.
        VivoPayInfo payInfo = new VivoPayInfo.Builder()
                .setCpOrderNo(orderResult.getHgOrderNum())
                .setOrderAmount(String.valueOf((int) orderResult.getAmount()))
                .setNotifyUrl(orderResult.getNotifyUrl())
                .build();
        // The callback is re-posted through CommonUtils.runOnMainThread, so the listener is called
        // on the main thread whatever thread the SDK answers on.
        VivoUnionSDK.payV2(mActivity, payInfo, (code, info) ->
                CommonUtils.runOnMainThread(mActivity, () -> notifyPayResult(orderResult, listener, code, info)));
    }

    /**
     * Maps the result code to exactly one listener call. On success it builds a PayResult from
     * vivo's transaction number plus the order's own amount, order number and currency. On cancel
     * it reports only the channel. Any other code fails, with the numeric code in the text.
     */
    private void notifyPayResult(OrderResult orderResult, OnPayListener listener, int code, OrderResultInfo info) {
        Logger.d(TAG, "onVivoPayResult code:" + code);
        if (code == VivoConstants.PAYMENT_RESULT_CODE_SUCCESS) {
            PayResult payResult = new PayResult();
            payResult.setOrderId(info.getTransNo())
                    .setAmount(orderResult.getAmount())
                    .setHgOrderNum(orderResult.getHgOrderNum())
                    .setCurrency(orderResult.getCurrency());
            listener.onPaySucceed(getChannel(), payResult);
        } else if (code == VivoConstants.PAYMENT_RESULT_CODE_CANCEL) {
            listener.onPayCancel(getChannel());
        } else {
            listener.onPayFailed(getChannel(), "resultCode:" + code);
        }
    }
}
