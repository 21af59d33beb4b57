/*
 * Turns SDK events into single log lines through Logger: info level for tracks and reports, error
 * level for errors. Each line is the event name, any fixed marker such as result=, sub= or step=,
 * then the key=value pairs.
 */
package com.ralsatec.global.analyze;

import android.content.Context;

import com.ralsatec.global.utils.Logger;

/**
 * SDK events. Each event is written to the SDK log (Logger) as its name followed by its
 * key=value pairs.
 */
public class Analytics {
    private static final String TAG = "hgsdk.analytics";

    /**
     * params is joined by string concatenation, so its toString is written and null appears as the
     * text null.
     */
    public static void logEvent(Context context, String event, Object params) {
        Logger.i(TAG, event + " " + params);
    }

    public static void track(Context context, String event, Object... keyValues) {
        Logger.i(TAG, event + pairs(keyValues));
    }

    public static void report(Context context, String event, String result, Object... keyValues) {
        Logger.i(TAG, event + " result=" + result + pairs(keyValues));
    }

    public static void trackSubEvent(Context context, String event, String subEvent, Object... keyValues) {
        Logger.i(TAG, event + " sub=" + subEvent + pairs(keyValues));
    }

    public static void trackError(Context context, String event, Throwable error, Object... keyValues) {
        Logger.e(TAG, event + " error=" + error + pairs(keyValues));
    }

    public static void trackParseError(Context context, String event, String step, Throwable error, Object... keyValues) {
        Logger.e(TAG, event + " step=" + step + " error=" + error + pairs(keyValues));
    }

    private static String pairs(Object[] keyValues) {
        StringBuilder text = new StringBuilder();
        // Reads keys and values two at a time, and an odd last key is dropped. Example: ("a", 1,
        // "b") gives " a=1", and no arguments give an empty string.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            text.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        return text.toString();
    }
}
