/*
 * Creates the server-side order for the PayItem passed as "channel" and hands off to the layout
 * that completes the payment. onShowAfter shows loading and calls tryOrder. tryOrder gets the
 * endpoint, the result class and the request params from PayUtils for the item's channel, then
 * posts them with ApiClient. A response with code 0 picks the next layout by channel and starts it
 * with either the OrderResult or the web order URL. Any other outcome reaches failOrder, which
 * closes the layout and reports the code to the game.
 */
package com.ralsatec.global.ui.layout;

import android.app.Activity;

import com.ralsatec.global.constants.ApiConstants;
import com.ralsatec.global.core.layout.manager.ParamMap;
import com.ralsatec.global.domain.ApiResult;
import com.ralsatec.global.domain.WebOrderResult;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.httplibrary.DataCallback;
import com.ralsatec.global.third.pay.PayItem;
import com.ralsatec.global.third.pay.PayUtils;
import com.ralsatec.global.ui.layout.manager.BaseLayout;
import com.ralsatec.global.utils.ApiClient;
import com.ralsatec.global.utils.Logger;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class PayOrderLayout extends BaseLayout {

    public PayItem payItem;

    public PayOrderLayout(Activity activity) {
        super(activity);
    }

    @Override
    public int getContentViewId() {
        return 0;
    }

    @Override
    public int getToolbarId() {
        return 0;
    }

    @Override
    public void onInitData(Map<String, Object> param) {
        super.onInitData(param);
        payItem = (PayItem) getParam("channel");
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShowAfter() {
        showLoading();
        tryOrder();
    }

    public final void tryOrder() {
        ApiConstants.ApiUrls apiUrls = PayUtils.getPayOrderConstant(payItem.getChannel());
        Class<? extends ApiResult> resultClass = PayUtils.getResultClass(payItem.getChannel());
        HashMap<String, Object> params = PayUtils.buildPayParams(payItem, orderInfo);
        try {
            // The result object is created by reflection so that createResult hands the
            // channel-specific subclass to the parser; if reflection fails, control falls through
            // to failOrder(-2, null).
            final ApiResult apiResult = resultClass.newInstance();
            ApiClient.post(activity, apiUrls.getUrl(), params, new DataCallback<ApiResult>() {
                @Override
                public ApiResult createResult() {
                    return apiResult;
                }

                @Override
                public void onSuccess(ApiResult result, boolean fromCache) {
                    // Closed before the code is checked; a non-zero code still reaches failOrder,
                    // which closes again and reports -2.
                    closeLayout();
                    forwardOrderSuccess(PayOrderLayout.this, result);
                }

                @Override
                public void onFailure(int statusCode, String err) {
                    Logger.d("tryOrder onFailure statusCode=" + statusCode + ", err=" + err);
                    forwardOrderFail(PayOrderLayout.this, -2, err);
                }
            });
            // Skips the failure call below, which runs only when newInstance threw.
            return;
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        failOrder(-2, null);
    }

    /**
     * Static helpers that the anonymous callback uses to reach the layout's own result handling;
     * each only delegates.
     */
    public static void forwardOrderSuccess(PayOrderLayout layout, ApiResult msg) {
        layout.handleOrderSuccess(msg);
    }

    public static void forwardOrderFail(PayOrderLayout layout, int code, String err) {
        layout.failOrder(code, err);
    }

    public final void failOrder(int code, String s) {
        Logger.d("notifyOrderFail");
        closeLayout();
        notifyResult(code, s);
    }

    public final void handleOrderSuccess(ApiResult msg) {
        Logger.d("notifyOrderSuccess");
        // A null response reports -2 with an empty message; a response with code 5 reports -2 with
        // that response's getMsg() text.
        if (msg == null || msg.getCode() != 0) {
            Logger.d("notifyOrderSuccess result == null || result.getCode() != 0");
            failOrder(-2, msg == null ? "" : msg.getMsg());
            return;
        }
        Class<? extends BaseLayout> payActivity = null;
        OrderResult orderResult = null;
        WebOrderResult webOrder = null;
        // The channel picks both the next layout and the cast. Store channels give OrderResult,
        // and the MyCard variants give WebOrderResult for the web layout.
        switch (payItem.getChannel()) {
            case GOOGLE_PLAY:
                payActivity = PayGoogleLayout.class;
                orderResult = (OrderResult) msg;
                break;
            case HMS:
                payActivity = PayHmsLayout.class;
                orderResult = (OrderResult) msg;
                break;
            case ONE_STORE:
                payActivity = PayOneStoreLayout.class;
                orderResult = (OrderResult) msg;
                break;
            case BAZAAR:
                payActivity = PayBazaarLayout.class;
                orderResult = (OrderResult) msg;
                break;
            case MY_CARD:
            case MYCARDBILLING_ZH839:
            case MYCARDBILLING_SNDH:
            case MYCARDBILLING_TGD:
            case MYCARDBILLING_YT:
            case MYCARDBILLING_WB:
            case MYCARDBILLING_YC:
            case MYCARDPOINT:
            case MYCARDINGAME:
                payActivity = PayWebLayout.class;
                webOrder = (WebOrderResult) msg;
                break;
        }
        // A channel the switch doesn't list only shows a toast and starts no layout.
        if (payActivity == null) {
            showToast("Unsupport pay channel!");
            return;
        }
        ParamMap.Params<String, Object> builder = newParamBuilder();
        // Store orders pass the whole OrderResult as "result"; web orders pass only the order URL
        // string as "url".
        if (orderResult != null) {
            builder.put("result", orderResult);
        } else if (webOrder != null) {
            builder.put("url", webOrder.getOrderUrl());
        }
        startLayout(payActivity,  builder, true);
    }

}
