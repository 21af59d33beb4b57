/*
 * Reports a finished OneStore purchase. reportOrder builds a map from the purchase's signature and
 * original JSON plus the order's amount, currency and order number. It then sends a ticket for the
 * purchase's order id, and passes the map and listener to the reflective purchase reporter.
 */
package com.ralsatec.global.third.onestore2;

import android.content.Context;

import com.gaa.sdk.iap.PurchaseData;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.listener.IResultListener;
import com.ralsatec.global.reflect.ReflectCaller;

import java.util.HashMap;

public class OneStoreOrderReporter {

    static {
        String tag = "hgsdk.plugin." + OneStoreOrderReporter.class.getSimpleName();
    }

    /**
     * 服务端上报订单
     */
    public static void reportOrder(Context context, final PurchaseData purchaseData, OrderResult hgOrderInfo, final IResultListener listener) {

        HashMap<String, Object> mMap = new HashMap<>();
        // The status is always 0 for reports sent from here.
        mMap.put("status", 0);
        mMap.put("signature", purchaseData.getSignature());
        mMap.put("data", purchaseData.getOriginalJson());
        mMap.put("amount", hgOrderInfo.getAmount());
        mMap.put("currency", hgOrderInfo.getCurrency());
        mMap.put("hgOrderNum", hgOrderInfo.getHgOrderNum());

        // The ticket goes out before the purchase report, keyed by OneStore's order id rather than
        // hgOrderNum.
        DataAnalyzeUtils.sendTicketToServer(context, null, null, purchaseData.getOrderId(), "OneStore");
        ReflectCaller.reportPurchase(context, mMap, listener);
    }
}
