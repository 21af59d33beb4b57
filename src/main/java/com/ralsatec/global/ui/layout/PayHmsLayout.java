package com.ralsatec.global.ui.layout;

import android.app.Activity;

import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.reflect.ReflectCaller;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.ThirdController;
import com.ralsatec.global.third.domain.PayResult;
import com.ralsatec.global.third.interfaces.OnPayListener;
import com.ralsatec.global.ui.layout.manager.BaseLayout;
import com.ralsatec.global.utils.Logger;

import java.util.Map;

/**
 * Has no content view (id 0). It runs the HUAWEI IAP purchase for the "result" order, reports a
 * paid purchase to the server and the outcome to the game; the layout closes on every result.
 */
public class PayHmsLayout extends BaseLayout implements OnPayListener {

    public OrderResult orderResult;

    public PayHmsLayout(Activity activity) {
        super(activity);
    }

    @Override
    public int getContentViewId() {
        return 0;
    }

    @Override
    public void onInitData(Map<String, Object> param) {
        super.onInitData(param);
        orderResult = (OrderResult) getParam("result");
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onShowAfter() {
        super.onShowAfter();
        Logger.d("PayHmsLayout...showAfter");
        showLoading();
        //承载订单号
        orderResult.setCustomMsg(orderResult.getHgOrderNum());
        ThirdController.payThird(activity,
                ThirdChannel.HMS,
                orderResult,
                this);
    }

    @Override
    public void onPayCancel(ThirdChannel channel) {
        DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo, channel.getTag(), "0", "cancel");
        closeLayout();
        notifyResult(-1, null);
    }

    @Override
    public void onPayFailed(ThirdChannel channel, String err) {
        DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo, channel.getTag(), "0", err);
        closeLayout();
        notifyResult(-2, err);
    }

    /**
     * The store was paid and the purchase consumed: the server hears of it, and the game hears
     * success only once the server took it.
     */
    @Override
    public void onPaySucceed(final ThirdChannel channel, final PayResult feedback) {
        ReflectCaller.reportPurchase(activity, feedback, result -> {
            if (!"success".equals(result)) {
                onPayFailed(channel, "notify order " + result);
                return;
            }
            DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo, channel.getTag(), "1", "success");
            closeLayout();
            notifyPaySuccess(feedback.getHgOrderNum(), feedback.getAmount(), feedback.getCurrency());
        });
    }
}
