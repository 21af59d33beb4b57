/*
 * Base for SDK screens, each shown in its own Dialog over the game's activity. show() is the
 * single entry point: it takes the params and builds the window. The window is transparent when
 * getContentViewId() is 0, otherwise full screen with an optional title bar. show() then calls
 * initViews, registers the layout in a static list of open layouts, shows the window and calls
 * onShowAfter. closeLayout removes the registration, runs onHide and dismisses the window. A
 * static spinner is shared across layouts, and results reach the game through Global.
 */
package com.ralsatec.global.ui.layout.manager;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsatec.global.OrderInfo;
import com.ralsatec.global.R;
import com.ralsatec.global.core.layout.manager.ParamMap;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A pay screen. It is shown in a full-screen window of its own over the activity (opened through
 * ParamMap.showLayout or startLayout), in this order: onInitData(params), content view
 * getContentViewId() under a title bar (getToolbarId(), 0 = none), initViews(), the window shows,
 * onShowAfter(). A layout without a content view (id 0) gets a transparent window and does its
 * work (a store purchase) from onShowAfter. closeLayout() runs onHide() and closes the window.
 * The pay result reaches the game through notifyResult / notifyPaySuccess.
 */
public abstract class BaseLayout {

    /**
     * Holds every shown layout not yet closed, across activities. It lets closeLayout tell whether
     * it already ran, and lets closeAll find the layouts of one activity.
     */
    private static final List<BaseLayout> OPEN = new ArrayList<>();
    /**
     * One spinner for all layouts: a layout that opens the next one may leave it running (onHide)
     * and the next layout's showLoading reuses it.
     */
    private static ProgressDialog loading;

    protected final Activity activity;
    /** The game's order, from the "data" param. */
    protected OrderInfo orderInfo;

    /**
     * Replaced by the caller's map in onInitData, so getParam reads that same map object.
     */
    private Map<String, Object> params = new HashMap<>();
    private Dialog window;

    public BaseLayout(Activity activity) {
        this.activity = activity;
    }

    public abstract int getContentViewId();

    public abstract void initViews();

    /** Id of the title bar shown above the content; 0 shows none. */
    public int getToolbarId() {
        return android.R.id.title;
    }

    public void onInitData(Map<String, Object> param) {
        params = param;
        // A missing "data" key leaves orderInfo null; a value of another type fails the cast here.
        orderInfo = (OrderInfo) param.get("data");
    }

    /** Hook: the layout's window is showing. */
    public void onShowAfter() {
    }

    /** Back key: returns true when the layout handled it; otherwise the layout closes. */
    public boolean onBackPressed() {
        return false;
    }

    /** The layout is closing: the spinner goes with it. */
    public void onHide() {
        hideLoading();
    }

    /**
     * Shows this layout with the params it was opened with (see ParamMap.showLayout).
     */
    public final void show(Map<String, Object> param) {
        onInitData(param);
        int contentId = getContentViewId();
        // No view is inflated for id 0, and the translucent window leaves the activity visible
        // behind it.
        if (contentId == 0) {
            window = new LayoutWindow(android.R.style.Theme_Translucent_NoTitleBar);
        } else {
            window = new LayoutWindow(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
            View content = LayoutInflater.from(activity).inflate(contentId, null);
            if (getToolbarId() == 0) {
                window.setContentView(content);
            } else {
                LinearLayout root = new LinearLayout(activity);
                root.setOrientation(LinearLayout.VERTICAL);
                TextView bar = new TextView(activity);
                // The bar takes getToolbarId() as its id, so setTitle can find it later through
                // findView.
                bar.setId(getToolbarId());
                bar.setGravity(Gravity.CENTER);
                bar.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                bar.setTextColor(activity.getResources().getColor(R.color.hg_sdk_font_color_17));
                int padding = CommonUtils.dp2px(activity, 12);
                bar.setPadding(padding, padding, padding, padding);
                root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Height 0 with weight 1 lets the content fill all the space the bar leaves.
                root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
                window.setContentView(root);
            }
        }
        // initViews runs after the content is set, so findView works inside it, and after
        // onInitData, so the params are available.
        initViews();
        // Registered before the window shows, so a closeLayout triggered from within onShowAfter
        // still finds the layout.
        OPEN.add(this);
        window.show();
        onShowAfter();
    }

    /** Closes this layout; a layout that is already closed stays as it is. */
    public void closeLayout() {
        // remove returns false for a layout not in OPEN, so a second close neither runs onHide
        // again nor dismisses the window twice.
        if (!OPEN.remove(this)) {
            return;
        }
        onHide();
        window.dismiss();
    }

    /** Closes every pay layout open over the activity. */
    public static void closeAll(Activity activity) {
        // Iterates over a copy because closeLayout removes entries from OPEN during the loop.
        for (BaseLayout layout : new ArrayList<>(OPEN)) {
            if (layout.activity == activity) {
                layout.closeLayout();
            }
        }
    }

    /**
     * Opens the next pay layout; its "data" is this layout's order unless the params carry one.
     *
     * @param closeOthers true closes the open pay layouts first
     */
    public void startLayout(Class<? extends BaseLayout> layoutClass, Map<String, Object> param, boolean closeOthers) {
        // Mutates the caller's map: "data" is added when absent, so the next layout keeps the same
        // order.
        if (!param.containsKey("data")) {
            param.put("data", orderInfo);
        }
        ParamMap.showLayout(activity, layoutClass, param, closeOthers);
    }

    public ParamMap.Params<String, Object> newParamBuilder() {
        return ParamMap.newParams();
    }

    public Object getParam(String key) {
        return params.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getListParam(String key, List<T> defaultValue) {
        Object value = params.get(key);
        // Anything that is not a List, null included, gives the default; the element type is not
        // checked.
        return value instanceof List ? (List<T>) value : defaultValue;
    }

    public View findView(int id) {
        return window.findViewById(id);
    }

    public int getClickedId(View view) {
        return view.getId();
    }

    /**
     * Needs a content view and a non-zero getToolbarId(), since only then has show() created the
     * TextView this casts.
     */
    public void setTitle(String title) {
        ((TextView) findView(getToolbarId())).setText(title);
    }

    public String getStringRes(int resId) {
        return activity.getString(resId);
    }

    public void showToast(String message) {
        CommonUtils.showToast(activity, message, Toast.LENGTH_SHORT);
    }

    public void showLoading() {
        // The spinner is built with the activity of the layout that first shows it, and it is kept
        // until hideLoading.
        if (loading == null) {
            loading = new ProgressDialog(activity);
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setMessage(activity.getString(R.string.hg_str_loading));
            // Not cancelable: only closing a layout, through onHide, removes it.
            loading.setCancelable(false);
        }
        loading.show();
    }

    private void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            // Clearing the field makes the next showLoading build a new spinner on that layout's
            // activity.
            loading = null;
        }
    }

    /** Reports the end of the payment to the game: code -1 cancelled, -2 failed with the message. */
    public void notifyResult(int code, String msg) {
        Global.getInstance().noticePayResult(code, msg);
    }

    /** Reports a paid order to the game. */
    public void notifyPaySuccess(String hgOrderNum, double amount, String currency) {
        Global.getInstance().noticePaySuccess(hgOrderNum, amount, currency);
    }

    private class LayoutWindow extends Dialog {
        LayoutWindow(int theme) {
            super(activity, theme);
        }

        @Override
        public void onBackPressed() {
            // When the layout's onBackPressed returns false, the layout is closed here and no
            // result is sent to the game. A layout that must report a cancel does so itself and
            // returns true.
            if (!BaseLayout.this.onBackPressed()) {
                closeLayout();
            }
        }
    }
}
