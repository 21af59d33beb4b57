/*
 * Runs the ThirdChannel.OPPO payment for an order the server has already created. onInitData takes
 * the OrderResult passed as "result", and onShowAfter copies its order number into the custom
 * message before ThirdController.payThird starts the flow with this layout as the listener. Cancel
 * and failure close the layout and report -1, or -2 with the error. On success,
 * Global.noticePayResult(1, order number) is always sent, followed by exactly one success notice,
 * chosen by user type and a flag stored in SharedPreferences.
 */
package com.ralsatec.global.ui.layout;

import android.app.Activity;

import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.ThirdController;
import com.ralsatec.global.third.domain.PayResult;
import com.ralsatec.global.third.interfaces.OnPayListener;
import com.ralsatec.global.ui.layout.manager.BaseLayout;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.Logger;

import java.util.Map;

/**
 * OPPO支付
 */
public class PayOppoLayout extends BaseLayout implements OnPayListener {

    public OrderResult orderResult;

    public PayOppoLayout(Activity activity) {
        super(activity);
    }

    @Override
    public int getContentViewId() {
        // No content view and no toolbar; only the loading indicator is shown.
        return 0;
    }

    @Override
    public int getToolbarId() {
        return 0;
    }

    @Override
    public void onInitData(Map<String, Object> param) {
        super.onInitData(param);
        // Must be present, because onShowAfter uses it without a null check.
        orderResult = (OrderResult) getParam("result");
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onShowAfter() {
        super.onShowAfter();
        showLoading();
        //承载订单号
        orderResult.setCustomMsg(orderResult.getHgOrderNum());
        ThirdController.payThird(activity,
                ThirdChannel.OPPO,
                orderResult,
                this);
    }

    @Override
    public void onPayCancel(ThirdChannel channel) {
        DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo, channel.getTag(), "0", "cancel");
        Logger.d("hgsdk", "PayOppoLayout onPayCancel");
        closeLayout();
        notifyResult(-1, null);
    }

    @Override
    public void onPayFailed(ThirdChannel channel, String err) {
        DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo, channel.getTag(), "0", err);
        Logger.d("hgsdk", "PayOppoLayout onPayFailed err:" + err);
        closeLayout();
        notifyResult(-2, err);
    }

    @Override
    public void onPaySucceed(ThirdChannel channel, PayResult feedback) {
        DataAnalyzeUtils.thirdPayResult(activity, orderResult, orderInfo, channel.getTag(), "1", "success");
        Logger.d("hgsdk", "PayOppoLayout onPaySucceed feedback.getHgOrderNum():" + feedback.getHgOrderNum());
        closeLayout();
        Global.getInstance().noticePayResult(1, feedback.getHgOrderNum());
        // A user whose type matches ThirdChannel.TOURIST and whose "isPoint" is still 0, the
        // default when it was never written, takes this branch once. The success goes through
        // Global.noticePaySuccess, and "isPoint" and "ispay" are set to 1, so every later success
        // uses notifyPaySuccess.
        if ( Global.getInstance().getLoginResult().getUserType()==ThirdChannel.TOURIST.getValueInt() &&
                ConfigUtil.readConfigFromSharedPreferences(activity, "isPoint", 0) == 0) {
            Global.getInstance().noticePaySuccess(feedback.getHgOrderNum(), feedback.getAmount(), feedback.getCurrency());
            ConfigUtil.writeConfig2SharedPreferences(activity, "isPoint", 1);
            ConfigUtil.writeConfig2SharedPreferences(activity, "ispay", 1);
        }else{
            notifyPaySuccess(feedback.getHgOrderNum(), feedback.getAmount(), feedback.getCurrency());
        }
    }

}
