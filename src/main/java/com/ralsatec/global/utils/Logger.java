/*
 * Every public method only picks a level and a tag, and all of them meet in log. log reads the
 * config's log flag on each call, so turning the flag on or off takes effect from the next line.
 */
package com.ralsatec.global.utils;

import android.util.Log;

import com.ralsatec.global.SDKManager;
import com.ralsatec.global.oversea.LogcatManager;

/**
 * The SDK log: each line goes to android.util.Log when Config's log flag is set, and is kept
 * among the recent entries that an issue upload sends. The one-argument forms use the tag "hgsdk".
 */
public class Logger {
    private static final String TAG = "hgsdk";

    public static void d(String msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, TAG, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    private static void log(int level, String tag, String msg) {
        if (SDKManager.getConfig().isLog()) {
            Log.println(level, tag, msg);
        }
        // This runs whether or not the flag is set, so the kept entries do not depend on printing
        // being on.
        LogcatManager.getInstance(null).add(level, tag, msg);
    }
}
