package com.ralsatec.global.core.base.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.ui.layout.manager.BaseLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Opens the SDK dialogs over an activity and keeps them on a stack per activity.
 * <p>
 * A dialog is created through its (Activity) constructor and receives the params through
 * BaseDialog.parseParams before it is shown. With "key_overlay" true the new dialog opens on top of
 * the current one; otherwise the current one is hidden until the new one is gone. A dismissed
 * dialog leaves the stack and the one below it shows again.
 */
public class DialogNavigator {

    private static final Map<Activity, List<BaseDialog>> STACKS = new WeakHashMap<>();

    public static class Params<K, V> extends HashMap<K, V> {
    }

    public static class DialogParams<K, V> extends Params<K, V> {
        public DialogParams<K, V> putParam(K key, V value) {
            put(key, value);
            return this;
        }
    }

    public static <K, V> DialogParams<K, V> newParams() {
        return new DialogParams<>();
    }

    public static void showDialog(Activity activity, Class<?> dialogClass, Map<String, Object> params) {
        showDialog(activity, dialogClass, params, false);
    }

    /**
     * @param closeOthers true closes the dialogs already open first, so the new one replaces them
     */
    public static void showDialog(Activity activity, Class<?> dialogClass, Map<String, Object> params, boolean closeOthers) {
        BaseDialog dialog;
        try {
            dialog = (BaseDialog) dialogClass.getConstructor(Activity.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot open " + dialogClass.getName(), e);
        }
        if (closeOthers) {
            dismissAll(activity);
        }
        dialog.parseParams(params);
        final List<BaseDialog> stack = stackOf(activity);
        if (!stack.isEmpty() && !Boolean.TRUE.equals(params.get("key_overlay"))) {
            stack.get(stack.size() - 1).hide();
        }
        stack.add(dialog);
        final BaseDialog shown = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                int index = stack.indexOf(shown);
                if (index < 0) {
                    return;
                }
                stack.remove(index);
                if (index == stack.size() && index > 0) {
                    stack.get(index - 1).show();
                }
            }
        });
        dialog.show();
    }

    // CommonUtils' name for showDialog(..., boolean)
    public static void showDialogWithFlag(Activity activity, Class<?> dialogClass, Map<String, Object> params, boolean closeOthers) {
        showDialog(activity, dialogClass, params, closeOthers);
    }

    // LoginDialog's name for showDialog(..., boolean)
    public static void showDialogWithOption(Activity activity, Class<?> dialogClass, Map<String, Object> params, boolean closeOthers) {
        showDialog(activity, dialogClass, params, closeOthers);
    }

    // SaveAccountDialog's name for showDialog(..., boolean)
    public static void switchDialog(Activity activity, Class<?> dialogClass, Map<String, Object> params, boolean closeOthers) {
        showDialog(activity, dialogClass, params, closeOthers);
    }

    // LoginHistoryDialog's name for showDialog
    public static void show(Activity activity, Class<?> dialogClass, Map<String, Object> params) {
        showDialog(activity, dialogClass, params, false);
    }

    // LoginHistoryDialog's name for showDialog(..., boolean)
    public static void show(Activity activity, Class<?> dialogClass, Map<String, Object> params, boolean closeOthers) {
        showDialog(activity, dialogClass, params, closeOthers);
    }

    /** Closes the top dialog; the one it was opened from shows again. */
    public static void dismissTop(Activity activity) {
        List<BaseDialog> stack = stackOf(activity);
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).dismiss();
        }
    }

    // LoginDialog's name for dismissTop
    public static void goBack(Activity activity) {
        dismissTop(activity);
    }

    /** Closes every SDK dialog and pay layout over the activity. */
    public static void closeAll(Activity activity) {
        dismissAll(activity);
        BaseLayout.closeAll(activity);
    }

    /** Closes every SDK dialog; the pay layouts under them stay open. */
    public static void backToPay(Activity activity) {
        dismissAll(activity);
    }

    private static void dismissAll(Activity activity) {
        List<BaseDialog> stack = stackOf(activity);
        List<BaseDialog> open = new ArrayList<>(stack);
        // Emptied first, so no dialog below is shown again while the others go.
        stack.clear();
        for (int i = open.size() - 1; i >= 0; i--) {
            open.get(i).dismiss();
        }
    }

    private static List<BaseDialog> stackOf(Activity activity) {
        List<BaseDialog> stack = STACKS.get(activity);
        if (stack == null) {
            stack = new ArrayList<>();
            STACKS.put(activity, stack);
        }
        return stack;
    }
}
