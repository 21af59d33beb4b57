package com.ralsatec.global.reflect;

import android.content.Context;

import com.ralsatec.global.listener.IResultListener;

import java.util.HashMap;

/**
 * Entry for the store plug-ins into the purchase report of the SDK.
 */
public class ReflectCaller {

    /**
     * Reports a store purchase to the server, as for Google Play (see GoogleUtil).
     */
    public static void reportPurchase(Context context, HashMap<String, Object> params, IResultListener listener) {
        GoogleUtil.verifyGoogleReceipts(context, params, listener);
    }
}
