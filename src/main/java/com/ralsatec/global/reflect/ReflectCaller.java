/*
 * Gives store plug-ins one way to report a purchase. Both overloads end in
 * GoogleUtil.verifyGoogleReceipts.
 */
package com.ralsatec.global.reflect;

import android.content.Context;

import com.ralsatec.global.listener.IResultListener;
import com.ralsatec.global.third.domain.PayResult;

import java.util.HashMap;

/**
 * Entry for the store plug-ins into the purchase report of the SDK.
 */
public class ReflectCaller {

    /**
     * Reports a store purchase to the server, as for Google Play (see GoogleUtil).
     */
    public static void reportPurchase(Context context, HashMap<String, Object> params, IResultListener listener) {
        // The map must use the keys GoogleUtil reads when the request fails: orderId, status,
        // signature, data and hgOrderNum.
        GoogleUtil.verifyGoogleReceipts(context, params, listener);
    }

    /**
     * Reports a store purchase the plug-in paid and consumed (status, signature, data, the store's
     * order id) with the SDK order it paid.
     */
    public static void reportPurchase(Context context, PayResult payResult, IResultListener listener) {
        // Puts each PayResult field under the key that GoogleUtil expects, so a failed report can
        // be stored and sent again.
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", payResult.getStatus());
        params.put("signature", payResult.getSignature());
        params.put("data", payResult.getData());
        params.put("amount", payResult.getAmount());
        params.put("currency", payResult.getCurrency());
        params.put("hgOrderNum", payResult.getHgOrderNum());
        params.put("orderId", payResult.getOrderId());
        reportPurchase(context, params, listener);
    }
}
