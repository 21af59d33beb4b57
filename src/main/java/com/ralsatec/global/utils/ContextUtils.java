/*
 * Tells whether a context can still show UI; only an activity can be invalid, so an application
 * context always passes.
 */
package com.ralsatec.global.utils;

import android.app.Activity;
import android.content.Context;

public class ContextUtils {

    /**
     * True for null and for an activity that is finishing or destroyed: nothing may be shown on
     * it any more.
     */
    public static boolean isInvalid(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
