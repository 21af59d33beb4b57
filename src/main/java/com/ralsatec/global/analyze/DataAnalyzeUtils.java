/*
 * Names the login (g_l_) and pay (g_p_) steps and passes them to Analytics.track, which writes one
 * log line each. Pay events append order text, built from the API result and the order, to the
 * event name before the key=value pairs. Login events carry the auto, type and bind flags, and
 * callback events add success and msg.
 */
package com.ralsatec.global.analyze;

import android.content.Context;

import com.ralsatec.global.OrderInfo;
import com.ralsatec.global.domain.ApiResult;

/**
 * Login and pay steps as SDK events (see Analytics). Arguments named isAuto/isSuccess are "0"/"1";
 * a null order result or order is left out.
 */
public class DataAnalyzeUtils {

    /**
     * Passes only the event name, so the line carries no pairs.
     */
    public static void track(Context context, String event) {
        Analytics.track(context, event);
    }

    public static void trackWindow(Context context) {
        Analytics.track(context, "g_l_view_window");
    }

    public static void showLoginWindow(Context context) {
        Analytics.track(context, "g_l_show_window");
    }

    public static void chooseLoginType(Context context, String isAuto, String loginType, String isBind) {
        // Example: ("1", "t", "0") logs g_l_choose auto=1 type=t bind=0.
        Analytics.track(context, "g_l_choose", "auto", isAuto, "type", loginType, "bind", isBind);
    }

    public static void loginCallBack(Context context, String isAuto, String loginType, String isBind,
                                     String isSuccess, String msg) {
        Analytics.track(context, "g_l_callback", "auto", isAuto, "type", loginType, "bind", isBind,
                "success", isSuccess, "msg", msg);
    }

    public static void loginCheckCallBack(Context context, String isAuto, String loginType, String isBind,
                                          String isSuccess, String msg) {
        Analytics.track(context, "g_l_check", "auto", isAuto, "type", loginType, "bind", isBind,
                "success", isSuccess, "msg", msg);
    }

    public static void selectPayMethod(Context context, ApiResult result, OrderInfo orderInfo, String payType) {
        // Example: result code 0, cpOrder A1, goodsId g1 and payType card give g_p_select code=0
        // cpOrder=A1 goodsId=g1 pay=card.
        Analytics.track(context, "g_p_select" + order(result, orderInfo), "pay", payType);
    }

    public static void getOrderInfo(Context context, ApiResult result, OrderInfo orderInfo, String payType) {
        Analytics.track(context, "g_p_order_start" + order(result, orderInfo), "pay", payType);
    }

    /**
     * Takes the same arguments as generateOrderToPay; only the event name tells the two apart in
     * the log.
     */
    public static void generateOrderResult(Context context, ApiResult result, OrderInfo orderInfo, String payType,
                                           String isSuccess, String msg) {
        Analytics.track(context, "g_p_order_end" + order(result, orderInfo), "pay", payType,
                "success", isSuccess, "msg", msg);
    }

    public static void generateOrderToPay(Context context, ApiResult result, OrderInfo orderInfo, String payType,
                                          String isSuccess, String msg) {
        Analytics.track(context, "g_p_order_to_pay" + order(result, orderInfo), "pay", payType,
                "success", isSuccess, "msg", msg);
    }

    public static void callThirdPay(Context context, String payType) {
        Analytics.track(context, "g_p_call_third", "pay", payType);
    }

    public static void thirdPayResult(Context context, ApiResult result, OrderInfo orderInfo, String payType,
                                      String isSuccess, String msg) {
        Analytics.track(context, "g_p_third_result" + order(result, orderInfo), "pay", payType,
                "success", isSuccess, "msg", msg);
    }

    /**
     * Argument order differs from the other ticket events: the order id comes before the result
     * and order here, but after them in getTicketFromServer and sendTicketToServer.
     */
    public static void getTicketFromSDK(Context context, String orderId, ApiResult result, OrderInfo orderInfo,
                                        String payType) {
        Analytics.track(context, "g_p_ticket_sdk" + order(result, orderInfo), "orderId", orderId, "pay", payType);
    }

    public static void getTicketFromServer(Context context, ApiResult result, OrderInfo orderInfo, String orderId,
                                           String payType, String isSuccess, String msg) {
        Analytics.track(context, "g_p_ticket_server" + order(result, orderInfo), "orderId", orderId,
                "pay", payType, "success", isSuccess, "msg", msg);
    }

    public static void sendTicketToServer(Context context, ApiResult result, OrderInfo orderInfo, String orderId,
                                          String payType) {
        Analytics.track(context, "g_p_ticket_send" + order(result, orderInfo), "orderId", orderId, "pay", payType);
    }

    /**
     * The caller names the event itself, so pay errors need not share a prefix with the g_p_
     * steps.
     */
    public static void payError(Context context, String event, String msg) {
        Analytics.track(context, event, "msg", msg);
    }

    /**
     * Each part is left out when its source is null, but a null cpOrder or goodsId inside a
     * present order still prints as null. Example: a null result and an order with cpOrder A1 and
     * goodsId null give " cpOrder=A1 goodsId=null".
     */
    private static String order(ApiResult result, OrderInfo orderInfo) {
        StringBuilder text = new StringBuilder();
        if (result != null) {
            text.append(" code=").append(result.getCode());
        }
        if (orderInfo != null) {
            text.append(" cpOrder=").append(orderInfo.getCpOrder()).append(" goodsId=").append(orderInfo.getGoodsId());
        }
        return text.toString();
    }
}
