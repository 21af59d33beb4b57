/*
 * Maps a payment channel to what the order flow needs: the order API constant, the result class
 * the response is parsed into, request parameters, an icon and a display filter. Direct store
 * channels map one to one. Children of MY_CARD are resolved through their parent, and
 * buildPayParams adds the child's code as "type". PayDispatcher relies on getResultClass and the
 * casts it makes agreeing channel by channel.
 */
package com.ralsatec.global.third.pay;

import android.util.Log;

import com.ralsatec.global.OrderInfo;
import com.ralsatec.global.R;
import com.ralsatec.global.constants.ApiConstants;
import com.ralsatec.global.domain.ApiResult;
import com.ralsatec.global.domain.WebOrderResult;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.global.Global;

import java.util.HashMap;

public class PayUtils {

    /**
     * 获取支付订单常量
     */
    public static ApiConstants.ApiUrls getPayOrderConstant(PayChannel payType) {
        ApiConstants.ApiUrls result = null;
        switch (payType) {
            case GOOGLE_PLAY:
            {
                result = result.PAY_ORDER;
            }
            break;

            case HMS:
            {
                result = result.PAY_ORDER_HMS;
            }
            break;

            case VIVO:
            {
                result = result.PAY_ORDER_VIVO;
            }
            break;

            case OPPO:
            {
                result = result.PAY_ORDER_OPPO;
            }
            break;

            case ONE_STORE:
            {
                result = result.PAY_ORDER_ONE_STORE;
            }
            break;

            case BAZAAR:
            {
                result = result.PAY_ORDER_BAZAAR;
            }
            break;

            default:
            {
                // Children of MY_CARD resolve through their parent, so every MyCard variant shares
                // the MyCard order URL. Other channels leave result null.
                switch (payType.getParent() != null ? payType.getParent() : payType) {
                    case MY_CARD:
                        result = result.PAY_ORDER_MYCARD;
                        break;
                }
            }
            break;
        }
        return result;
    }

    /**
     * 获取支付订单结果
     */
    public static Class<? extends ApiResult> getResultClass(PayChannel payType) {
        Class<? extends ApiResult> resultClass = null;
        switch (payType) {
            case GOOGLE_PLAY:
            case HMS:
            case VIVO:
            case OPPO:
            case ONE_STORE:
            case BAZAAR:
                resultClass = OrderResult.class;
                break;

            default:
                // The MyCard family parses into WebOrderResult, and any other unlisted channel falls
                // back to the base ApiResult.
                switch (payType.getParent() != null ? payType.getParent() : payType) {
                    case MY_CARD:
                        resultClass = WebOrderResult.class;
                        break;
                    default:
                        resultClass = ApiResult.class;
                }
                break;
        }
        return resultClass;
    }

    /**
     * 转换货币类型参数
     */
    public static String formatCurrency(String monetaryUnit) {
        // Matching is exact and case-sensitive, so "KRW" becomes "원" while "krw" or "EUR" comes
        // back unchanged. A null argument throws NullPointerException at equals.
        String result = monetaryUnit;
        if (monetaryUnit.equals("KRW")) {
            result = "원";
        } else if (monetaryUnit.equals("TWD")) {
            result = "臺幣";
        } else if (monetaryUnit.equals("THB")) {
            result = "บาท";
        } else if (monetaryUnit.equals("HKD")) {
            result = "港幣";
        } else if (monetaryUnit.equals("USD")) {
            result = "$";
        }
        return result;
    }

    /**
     * 设置支付渠道对应的图标
     */
    public static int getIconRes(PayChannel payType) {
        // 0 means no icon. This covers null, invalid channels such as __MAX__, and MY_CARD
        // children: MYCARDPOINT gives 0 while MY_CARD gives the MyCard icon.
        int res = 0;
        if (null == payType || !payType.isValid()) {
            return res;
        }
        switch (payType) {
            case GOOGLE_PLAY:
                res = R.drawable.hg_sdk_icon_pay_google;
                break;
            case HMS:
                res = R.drawable.hg_sdk_icon_pay_hms;
                break;
            case VIVO:
                res = R.drawable.hg_sdk_icon_pay_vivo;
                break;
            case OPPO:
                res = R.drawable.hg_sdk_icon_pay_oppo;
                break;
            case MY_CARD:
                res = R.drawable.hg_sdk_icon_pay_mycard;
                break;
            case ONE_STORE:
                res = R.drawable.hg_sdk_icon_pay_onestore;
                break;
            case BAZAAR:
                res = R.drawable.hg_sdk_icon_pay_bazaar;
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * 构建支付请求参数
     */
    public static HashMap<String, Object> buildPayParams(PayItem item, OrderInfo orderInfo) {
        PayChannel payType = item.getChannel();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Assumes a login result is already held by Global; the request cannot be built without
        // one.
        params.put("accessToken", Global.getInstance().getLoginResult().getAccessToken());
        params.put("customMsg",  orderInfo.getCustomMsg());
        params.put("cpOrder", orderInfo.getCpOrder());
        params.put("roleId", orderInfo.getRoleId());
        params.put("serverId", orderInfo.getServerId());
        params.put("roleName", orderInfo.getRoleName());
        params.put("serverName", orderInfo.getServerName());
        params.put("goodsId", orderInfo.getGoodsId());
        params.put("callbackUrl", orderInfo.getCallbackUrl());

        // Only MY_CARD children add "type" with their own code; for example MYCARDBILLING_TGD
        // sends type 5. Top-level channels, MY_CARD included, send no type.
        PayChannel parent = payType.getParent();
        if (parent != null) {
            switch (parent) {
                case MY_CARD:
                    params.put("type", payType.getCode());
                    break;
            }
        }
        return params;
    }

    /**
     * 验证支付项目列表项是否可用
     *
     * @return 如果可用，返回true，否则返回false
     */
    public static boolean isAvailable(int networkStatus, PayItem payItem) {
        // Null or invalid channels are rejected and logged. When networkStatus is 1, the item
        // shows only if showOnWifi is set; any other status shows every valid item.
        PayChannel payType = payItem.getChannel();
        if (null == payType || !payType.isValid()) {
            final String info = (null == payType ? "payType==null" : "payType.isValid()==false");
            Log.i("hgsdk", info);
            return false;
        }
        else if (networkStatus == 1) {
            return payItem.showOnWifi;
        }
        else {
            return true;
        }
    }
}
