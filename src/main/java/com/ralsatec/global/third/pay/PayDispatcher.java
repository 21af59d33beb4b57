/*
 * Places an order for a chosen pay item and routes the outcome to a layout and a caller callback.
 * tryOrder asks PayUtils for the order URL, the result type and the request parameters, creates
 * that result object by reflection and sends the request through ApiClient. On success it logs
 * analytics and goes through dispatchSuccess to notifyOrderSuccess, which checks the result code,
 * picks a layout by channel, shows it and reports 0. Every failure path ends in notifyOrderFail.
 * The result type chosen by PayUtils.getResultClass must match the casts made here.
 */
package com.ralsatec.global.third.pay;

import android.app.Activity;

import com.ralsatec.global.OrderInfo;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.core.layout.manager.ParamMap;
import com.ralsatec.global.constants.ApiConstants;
import com.ralsatec.global.domain.ApiResult;
import com.ralsatec.global.domain.WebOrderResult;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.httplibrary.DataCallback;
import com.ralsatec.global.ui.layout.PayBazaarLayout;
import com.ralsatec.global.ui.layout.PayGoogleLayout;
import com.ralsatec.global.ui.layout.PayHmsLayout;
import com.ralsatec.global.ui.layout.PayOneStoreLayout;
import com.ralsatec.global.ui.layout.PayOppoLayout;
import com.ralsatec.global.ui.layout.PayVivoLayout;
import com.ralsatec.global.ui.layout.PayWebLayout;
import com.ralsatec.global.utils.ApiClient;
import com.ralsatec.global.utils.Logger;

import java.util.HashMap;

public class PayDispatcher {

    /**
     * Success reports code 0 with a null err. The failure calls made in this class pass -2, with
     * the server or exception message when one exists.
     */
    public interface PayCallback {
        void onResult(int code, String err);
    }

    /**
     * Thin forward, called from tryOrder's onSuccess once analytics for the order result has been
     * logged.
     */
    public static void dispatchSuccess(Activity activity, PayItem item, OrderInfo orderInfo, final PayCallback payCallback, ApiResult result) {
        notifyOrderSuccess(activity, item, orderInfo, payCallback, result);
    }
    public static void dispatchFail(Activity activity, int code, String msg, final PayCallback payCallback) {
        notifyOrderFail(activity, code, msg, payCallback);
    }

    /**
     * The analytics event is logged even when payCallback is null. The code is passed through
     * unchanged.
     */
    public static void notifyOrderFail(Activity activity, int code, final String msg, final PayCallback payCallback) {
        Logger.d("notifyOrderFail");
        DataAnalyzeUtils.payError(activity, "g_p_notifyOrderFail", msg);
        if (payCallback != null) {
            payCallback.onResult(code, msg);
        }
    }

    /**
     * Success needs a non-null result with code 0; anything else is reported as failure code -2.
     * The channel picks the layout to show. Direct store channels pass the result as an
     * OrderResult. MyCard channels open a web layout fed from WebOrderResult fields.
     */
    public static void notifyOrderSuccess(Activity activity, PayItem item, OrderInfo orderInfo, final PayCallback payCallback, ApiResult result) {
        Logger.d("notifyOrderSuccess");
        if (null == result || result.getCode() != 0) {
            Logger.d("notifyOrderSuccess result == null || result.getCode() != 0");
            // A null result gives a null message, so the caller receives -2 with a null err.
            notifyOrderFail(activity, -2, result == null ? null : result.getMsg(), payCallback);
            return;
        }
        Class<?> resultClass = null;
        // Marks the web path, which reads order and callback URLs from a WebOrderResult rather
        // than passing the whole result on.
        boolean isTwoOrder = false;
        PayChannel payType = item.getChannel();
        // Logged before the channel switch, so an unsupported channel is still recorded by its
        // label (null for __MAX__).
        DataAnalyzeUtils.callThirdPay(activity, payType.getLabel());
        switch (payType) {
            case GOOGLE_PLAY:
                resultClass = PayGoogleLayout.class;
                Logger.d("notifyOrderSuccess...GOOGLE_PLAY");
                break;
            case HMS:
                resultClass = PayHmsLayout.class;
                Logger.d("notifyOrderSuccess...HMS");
                break;
            case ONE_STORE:
                resultClass = PayOneStoreLayout.class;
                Logger.d("notifyOrderSuccess...ONE_STORE");
                break;
            case OPPO:
                resultClass = PayOppoLayout.class;
                Logger.d("notifyOrderSuccess...OPPO");
                break;
            case VIVO:
                resultClass = PayVivoLayout.class;
                Logger.d("notifyOrderSuccess...VIVO");
                break;
            case BAZAAR:
                resultClass = PayBazaarLayout.class;
                break;
            default:
                // Covers MY_CARD and its children. Any other channel, such as __MAX__, fails with
                // -2 before any layout is shown and before any order analytics or success
                // callback.
                switch (payType) {
                    case MY_CARD:
                    case MYCARDBILLING_ZH839:
                    case MYCARDBILLING_SNDH:
                    case MYCARDBILLING_TGD:
                    case MYCARDBILLING_YT:
                    case MYCARDBILLING_WB:
                    case MYCARDBILLING_YC:
                    case MYCARDPOINT:
                    case MYCARDINGAME:
                        resultClass = PayWebLayout.class;
                        isTwoOrder = true;
                        break;
                    default:
                        notifyOrderFail(activity, -2, "Unsupport pay channel!", payCallback);
                        return;
                }
        }
        if (isTwoOrder) {
            // This cast relies on getResultClass creating a WebOrderResult for MyCard channels.
            WebOrderResult webOrder = (WebOrderResult) result;
            // The web layout gets the order info together with the order URL, both callback URLs,
            // the order number, the amount and the currency.
            ParamMap.Params<String, Object> params = ParamMap.newParams();
            params.put("data", orderInfo);
            params.put("url", webOrder.getOrderUrl());
            params.put("url_guard", webOrder.getCallbackUrl());
            params.put("url_failed", webOrder.getFailedCallbackUrl());
            params.put("hgOrderNum", webOrder.getHgOrderNum());
            params.put("amount", webOrder.getAmount());
            params.put("currency", webOrder.getCurrency());
            ParamMap.showLayout(activity, resultClass, params, true);
        }
        else {
            ParamMap.Params<String, Object> params = ParamMap.newParams();
            params.put("data", orderInfo);
            // The cast holds because getResultClass returns OrderResult for these six direct
            // channels.
            params.put("result", (OrderResult) result);
            ParamMap.showLayout(activity, resultClass, params, true);
        }

        //订单信息发送给服务器
        try {
            // Wrapped in try so that a failure in reporting, including a bad cast, cannot stop the
            // success callback below.
            if (result instanceof OrderResult) {
                DataAnalyzeUtils.generateOrderToPay(activity, (OrderResult) result, orderInfo, payType.getLabel(), "1", "success");
            }
            else {
                DataAnalyzeUtils.generateOrderToPay(activity, (WebOrderResult) result, orderInfo, payType.getLabel(), "1", "success");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (payCallback != null) {
            // Called right after showLayout returns, not after anything the layout itself reports.
            payCallback.onResult(0, null);
        }
    }

    /**
     * item.getChannel() picks the URL, the result type and the parameters, so all three must agree
     * for the same channel. Analytics is logged before the request is sent.
     */
    public static void tryOrder(final Activity activity, final PayItem item, final OrderInfo orderInfo, final PayCallback payCallback) {
        ApiConstants.ApiUrls payOrder = PayUtils.getPayOrderConstant(item.getChannel());
        // Never null: channels not listed in getResultClass fall back to ApiResult.
        final Class<? extends ApiResult> resultClass = PayUtils.getResultClass(item.getChannel());
        HashMap<String, Object> params = PayUtils.buildPayParams(item, orderInfo);
        String err = null;
        try {
            DataAnalyzeUtils.getOrderInfo(activity, null, orderInfo, item.getChannel().getLabel());
            // Needs a public no-arg constructor. The same instance is returned from createResult,
            // and onFailure logs it even though no response filled it.
            final ApiResult apiResult = resultClass.newInstance();
            ApiClient.request(activity, payOrder.getUrl(), params, new DataCallback<ApiResult>(){

                @Override
                public ApiResult createResult() {
                    return apiResult;
                }

                @Override
                public void onSuccess(ApiResult result, boolean cached) {
                    // The cast has to match the type chosen by getResultClass: WebOrderResult for the
                    // MyCard family, OrderResult otherwise.
                    switch (item.getRoot().getChannel()) {
                        case MY_CARD:
                        case MYCARDBILLING_ZH839:
                        case MYCARDBILLING_SNDH:
                        case MYCARDBILLING_TGD:
                        case MYCARDBILLING_YT:
                        case MYCARDBILLING_WB:
                        case MYCARDBILLING_YC:
                        case MYCARDPOINT:
                        case MYCARDINGAME:
                            DataAnalyzeUtils.generateOrderResult(activity ,(WebOrderResult) result, orderInfo, item.getChannel().getLabel(), "1", "success");
                            break;
                        default:
                            DataAnalyzeUtils.generateOrderResult(activity, (OrderResult) result, orderInfo, item.getChannel().getLabel(), "1", "success");
                    }
                    dispatchSuccess(activity, item, orderInfo, payCallback, result);
                }

                @Override
                public void onFailure(int returnCode, String errMsg) {
                    // 记录下单日志
                    switch (item.getRoot().getChannel()) {
                        case MY_CARD:
                        case MYCARDBILLING_ZH839:
                        case MYCARDBILLING_SNDH:
                        case MYCARDBILLING_TGD:
                        case MYCARDBILLING_YT:
                        case MYCARDBILLING_WB:
                        case MYCARDBILLING_YC:
                        case MYCARDPOINT:
                        case MYCARDINGAME:
                            // Status "0" and the server message mark the failed attempt in the
                            // order log, where the success path uses "1" and "success".
                            DataAnalyzeUtils.generateOrderResult(activity,
                                    (WebOrderResult) apiResult, orderInfo, item.getChannel().getLabel(), "0", errMsg);
                            break;
                        default:
                            DataAnalyzeUtils.generateOrderResult(activity,
                                    (OrderResult) apiResult, orderInfo, item.getChannel().getLabel(), "0", errMsg);
                    }
                    Logger.d("tryOrder onFailure statusCode=" + returnCode + ", err=" + errMsg);
                    dispatchFail(activity, -2, errMsg, payCallback);
                }
            });
            // Skips the fallback failure below. That fallback only runs when reflection threw
            // before the request was sent.
            return;
        } catch (InstantiationException e) {
            e.printStackTrace();
            err = e.getMessage();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            err = e.getMessage();
        }
        // err holds the reflection exception's message, which may be null.
        notifyOrderFail(activity, -2, err, payCallback);
    }
}
