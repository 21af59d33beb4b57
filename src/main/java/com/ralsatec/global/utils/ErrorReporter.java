/*
 * Logs a throwable's full stack trace, causes included, as an error under one fixed tag.
 */
package com.ralsatec.global.utils;

import android.util.Log;

/**
 * Records a caught exception in the SDK log, where an issue upload picks it up.
 */
public class ErrorReporter {

    public static void report(Throwable throwable) {
        Logger.e("hgsdk.error", Log.getStackTraceString(throwable));
    }
}
