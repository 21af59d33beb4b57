package com.ralsatec.global.core.layout.manager;

import android.app.Activity;

import com.ralsatec.global.ui.layout.manager.BaseLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Params of a pay layout, and the way to open one.
 */
public class ParamMap {

    public static class Params<K, V> extends HashMap<K, V> {
    }

    public static <K, V> Params<K, V> newParams() {
        return new Params<>();
    }

    /**
     * Opens a BaseLayout subclass over the activity with the given params ("data" carries the
     * OrderInfo of the payment).
     *
     * @param closeOthers true closes the pay layouts already open first, so the new one replaces them
     */
    public static void showLayout(Activity activity, Class<?> layoutClass, Map<String, Object> params, boolean closeOthers) {
        BaseLayout layout;
        try {
            layout = (BaseLayout) layoutClass.getConstructor(Activity.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot open " + layoutClass.getName(), e);
        }
        if (closeOthers) {
            BaseLayout.closeAll(activity);
        }
        layout.show(params);
    }
}
