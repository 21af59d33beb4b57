/*
 * Looks up resource ids by name at run time in the app's package. Resources.getIdentifier returns
 * 0 for an unknown name, and resolveFallback is the mipmap lookup for when resolve gives 0.
 */
package com.ralsatec.global.utils;

import android.content.Context;

/**
 * Finds a drawable by its resource name (no extension), e.g. a logo named in the config.
 */
public class DrawableResolver {

    /**
     * The id of drawable/name in the app's package, or 0 when there is none.
     */
    public static int resolve(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * The same name looked up among the mipmaps, for when no drawable has it; 0 when there is none.
     */
    public static int resolveFallback(Context context, String name) {
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}
