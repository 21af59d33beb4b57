/*
 * Carries the Android context that HttpUtils needs.
 */
package com.ralsatec.global.httplibrary;

import android.content.Context;

/**
 * What HttpUtils.setConfig needs from the SDK: the context the requests run for.
 */
public class SdkConfig {
    public Context context;
}
