/*
 * Writes any throwable to the error log under one tag with its stack trace; a null one logs as the
 * text null.
 */
package com.ralsatec.error;

import android.util.Log;

public class ErrorUtils {
    private static final String TAG = "ralsatec.error";

    /**
     * Logs the exception with its stack trace; nothing is thrown on.
     */
    public static void printExceptionInfo(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
