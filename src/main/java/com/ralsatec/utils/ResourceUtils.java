/*
 * Each getter fixes the resource type and passes the name to Resources.getIdentifier with the
 * app's package name, so layout, id and drawable names are resolved by string at run time.
 */
package com.ralsatec.utils;

import android.content.Context;

/**
 * Resource ids by name, looked up in the app's own package at run time (0 when missing).
 */
public class ResourceUtils {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    /**
     * The same lookup as getId, under the type "id".
     */
    public static int getViewId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
