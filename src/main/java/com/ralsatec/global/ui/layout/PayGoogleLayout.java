/*
 * Drives a store purchase from a window that has no content of its own. Once shown, it starts the
 * spinner, stamps the order number on the "result" order and passes the order to
 * ThirdController.payThird, with itself as the listener. Each of the three callbacks logs the
 * outcome through DataAnalyzeUtils, closes the layout (which also removes the spinner) and then
 * tells the game. The constructor fixes the store; subclasses change only what success does, by
 * routing it through reportThenSucceed.
 */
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
 * Has no content view (id 0). It runs the Google Play purchase for the "result" order and reports the
 * outcome; the layout closes on every result. The other stores run the same flow through the
 * channel constructor (PayBazaarLayout, PayHmsLayout).
 */
public class PayGoogleLayout extends BaseLayout implements OnPayListener {

    /**
     * Read from the "result" param in onInitData, which show() runs before onShowAfter, so it is
     * set by the time the purchase starts.
     */
    public OrderResult orderResult;
    private final ThirdChannel channel;

    public PayGoogleLayout(Activity activity) {
        this(activity, ThirdChannel.GOOGLE);
    }

    protected PayGoogleLayout(Activity activity, ThirdChannel channel) {
        super(activity);
        this.channel = channel;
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
        Logger.d(getClass().getSimpleName() + "...showAfter");
        showLoading();
        //承载订单号
        orderResult.setCustomMsg(orderResult.getHgOrderNum());
        ThirdController.payThird(activity,
                channel,
                orderResult,
                this);
    }

    @Override
    public void onPayCancel(ThirdChannel channel) {
        // Flag "0" marks an unpaid outcome; the game gets code -1 with no message.
        DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo, channel.getTag(), "0", "cancel");
        closeLayout();
        notifyResult(-1, null);
    }

    @Override
    public void onPayFailed(ThirdChannel channel, String err) {
        DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo, channel.getTag(), "0", err);
        closeLayout();
        // The store's error text goes both to analytics and to the game, with code -2.
        notifyResult(-2, err);
    }

    @Override
    public void onPaySucceed(ThirdChannel channel, PayResult feedback) {
        succeed(channel, feedback);
    }

    /**
     * For a store that was paid and the purchase consumed: the server hears of it, and the game hears
     * success only once the server took it.
     */
    protected void reportThenSucceed(final ThirdChannel channel, final PayResult feedback) {
        // Any result other than exactly "success", null included, becomes a failure whose message
        // carries it; for example, "timeout" gives "notify order timeout".
        ReflectCaller.reportPurchase(activity, feedback, result -> {
            if (!"success".equals(result)) {
                onPayFailed(channel, "notify order " + result);
                return;
            }
            succeed(channel, feedback);
        });
    }

    private void succeed(ThirdChannel channel, PayResult feedback) {
        // Flag "1" marks the paid outcome; closing before notifying means the game's handler runs
        // after the window is already gone.
        DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo, channel.getTag(), "1", "success");
        closeLayout();
        notifyPaySuccess(feedback.getHgOrderNum(), feedback.getAmount(), feedback.getCurrency());
    }
}
