/*
 * Runs the ThirdChannel.ONE_STORE payment for an order the server has already created. onInitData
 * takes the OrderResult passed as "result". onShowAfter fills that result with the order number,
 * the game user id and the promotion flag, then hands it to ThirdController.payThird with this
 * layout as the listener. Every callback logs the outcome to analytics, closes the layout and
 * reports to the game: -1 on cancel, -2 with the error text on failure, or a success notice. A
 * success also stores the order details, encrypted, in SharedPreferences.
 */
package com.ralsatec.global.ui.layout;

import android.app.Activity;

import com.ralsatec.global.OrderInfo;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.service.LoginService;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.ThirdController;
import com.ralsatec.global.third.domain.PayResult;
import com.ralsatec.global.third.interfaces.OnPayListener;
import com.ralsatec.global.ui.layout.manager.BaseLayout;
import com.ralsatec.global.utils.AesEncryptor;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.Logger;

import java.util.Map;

public class PayOneStoreLayout extends BaseLayout implements OnPayListener {

    public OrderResult orderResult;

    public PayOneStoreLayout(Activity activity) {
        super(activity);
    }

    @Override
    public int getContentViewId() {
        // No content view; the screen only shows a loading indicator while the external flow runs.
        return 0;
    }

    @Override
    public void onInitData(Map<String, Object> param) {
        super.onInitData(param);
        Logger.d("PayOneStoreLayout...initData");
        // Must be present, because onShowAfter uses it without a null check.
        orderResult = (OrderResult) getParam("result");
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onShowAfter() {
        super.onShowAfter();

        Logger.d("PayOneStoreLayout...showAfter");
        showLoading();
        //承载订单号
        orderResult.setCustomMsg(orderResult.getHgOrderNum());
        orderResult.setGameUserId(orderInfo.getGameUserId());
        //是否下发多赠
        orderResult.setPromotionApplicable(orderInfo.getPromotionApplicable() == 1);
        ThirdController.payThird(activity,
                ThirdChannel.ONE_STORE,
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

    @Override
    public void onPaySucceed(ThirdChannel channel, PayResult feedback) {
        DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo, channel.getTag(), "1", "success");
        closeLayout();
        notifyPaySuccess(feedback.getHgOrderNum(), feedback.getAmount(), feedback.getCurrency());
        saveOrderConfig(orderInfo, feedback);
    }

    /**
     * Builds the string with LoginService.buildPayConfig, encrypts it with AES under
     * LoginService.CONFIG_KEY, and stores it under configKey of the order number.
     */
    public final void saveOrderConfig(OrderInfo orderInfo, PayResult feedback) {
        String orderStr = LoginService.buildPayConfig(orderInfo, feedback);
        ConfigUtil.writeConfig2SharedPreferences(activity, LoginService.configKey(feedback.getHgOrderNum()), AesEncryptor.encrypt(orderStr, LoginService.CONFIG_KEY));
    }
}
