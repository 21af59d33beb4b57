/*
 * Shared machinery of the SDK's dialogs: window setup, parameter storage with typed lookup, the
 * shared tips layout, sizing helpers, a reusable loading spinner and a watcher for the host
 * activity's resume. The platform's Dialog callbacks drive it. onCreate builds the view once,
 * onStart calls onShowing each time the window appears, and onStop calls onDestroy each time it
 * goes, which closes the spinner and unregisters the watcher. The subclasses call super first in
 * the hooks they override, because each base hook forwards to the next.
 */
package com.ralsatec.global.ui.dialog.manger;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsatec.global.R;
import com.ralsatec.global.analyze.Analytics;
import com.ralsatec.global.core.base.view.DialogNavigator;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the SDK's dialogs: a full-screen, transparent window over the game's activity that
 * inflates getLayoutId(), runs the hooks in a fixed order and listens to the clicks of its views.
 * <p>
 * DialogNavigator creates a dialog with its (Activity) constructor, hands it the params through
 * parseParams before showing it, and keeps it on the activity's dialog stack until it is dismissed.
 * On the first show: setContentView(inflated layout), initView(), initLayout(); a dialog without a
 * layout (getLayoutId() 0) runs startQuickLogin() instead of showing anything of its own.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    /** The host activity; the context for resources, requests and further dialogs. */
    protected final Activity mActivity;
    /** Main-thread handler for delayed work of the dialog. */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Event parameter of this dialog's analytics events: the dialog's class name. */
    protected final String eventParams = getClass().getSimpleName();

    /**
     * Starts as an empty map, so getParam returns defaults even if no params were handed over;
     * initData replaces it.
     */
    private Map<String, Object> params = new HashMap<>();
    /**
     * Non-null from the first showProgress until hideLoading.
     */
    private ProgressDialog progressDialog;
    /**
     * Kept as one instance, so onDestroy unregisters the same object that onCreate registered.
     */
    private final Application.ActivityLifecycleCallbacks resumeWatcher = new ResumeWatcher();

    public BaseDialog(Activity activity) {
        super(activity);
        this.mActivity = activity;
        // Requested in the constructor because a window feature must be requested before
        // setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background, so only the inflated layout's own backgrounds show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered application-wide; ResumeWatcher passes on only this dialog's activity.
        mActivity.getApplication().registerActivityLifecycleCallbacks(resumeWatcher);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            // Inflated without a parent, so the root's layout params come from setContentView
            // until initTipsView or a subclass's initLayout replaces them.
            setContentView(LayoutInflater.from(mActivity).inflate(layoutId, null));
        }
        // initView runs even without a layout; in that case findView finds nothing.
        initView();
        initLayout();
        if (layoutId == 0) {
            // Runs only after initLayout, so the window is already sized when the action starts.
            startQuickLogin();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        onShowing();
    }

    /**
     * Called when the dialog window goes away (dismiss, cancel, or DialogNavigator closing it).
     */
    @Override
    public void onStop() {
        super.onStop();
        onDestroy();
    }

    /**
     * Receives the params the dialog was opened with. The three data hooks run once each, in the
     * order parseParams, onArgsReceived, initData, because each base version calls the next; the
     * params are stored by the last one, so getParam works after the super call of any of them.
     */
    public void parseParams(Map<String, Object> params) {
        onArgsReceived(params);
    }

    public void onArgsReceived(Map<String, Object> args) {
        initData(args);
    }

    public void initData(Map<String, Object> params) {
        // A null map becomes an empty one, so getParam("x", 0) then returns 0.
        this.params = params == null ? new HashMap<String, Object>() : params;
    }

    /**
     * Sizes the dialog after initView. The three size hooks run once each (initLayout,
     * adjustLayoutSize, adjustSize); the base stretches the window over the screen so that a
     * subclass can centre its layout_root of getDialogWidth() x getDialogHeight() in it.
     */
    public void initLayout() {
        adjustLayoutSize();
    }

    public void adjustLayoutSize() {
        adjustSize();
    }

    public void adjustSize() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // MATCH_PARENT in both directions lets the transparent window cover the screen, with the
        // visible content in the centred layout_root.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    /** Hook: the dialog has become visible. */
    public void onShowing() {
    }

    /** Hook: the host activity came back to the foreground while the dialog is open. */
    public void onResume() {
    }

    /** Hook of dialogs without a layout: their action starts as soon as they are shown. */
    public void startQuickLogin() {
    }

    /**
     * The dialog is gone: its loading is closed and it stops following the activity.
     */
    public void onDestroy() {
        hideLoading();
        mActivity.getApplication().unregisterActivityLifecycleCallbacks(resumeWatcher);
    }

    @Override
    public void onClick(View view) {
        // Logs every click with the class name and view id; the subclasses call this first and
        // then branch on the view.
        Logger.d("hgsdk", eventParams + " click " + view.getId());
    }

    public void dismissDialog() {
        // The single point the subclasses use to close only this dialog.
        dismiss();
    }

    /**
     * Back to the dialog this one was opened from: this dialog leaves, and DialogNavigator shows
     * the one below it again.
     */
    public void goBack() {
        dismissDialog();
    }

    public DialogNavigator.DialogParams<String, Object> createParams() {
        // Params for another dialog come fresh from DialogNavigator, not from this dialog's stored
        // map.
        return DialogNavigator.newParams();
    }

    @SuppressWarnings("unchecked")
    public <T> T getParam(String key, T defaultValue) {
        Object value = params.get(key);
        // The cast is unchecked, so a stored value of another type fails with ClassCastException
        // where the caller uses it, not here. A key mapped to null gets the default, like an
        // absent key.
        return value == null ? defaultValue : (T) value;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // Also unchecked: a view of another class fails at the caller, and an id not in the layout
        // gives null.
        return (T) findViewById(id);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public String getString(int resId) {
        return mActivity.getString(resId);
    }

    public int dp2px(float dp) {
        return CommonUtils.dp2px(mActivity, dp);
    }

    /** Width of a dialog's content: 360 dp, at most 90% of the screen width. */
    public int getDialogWidth() {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        // For example, if dp2px(360) gives 1080 px on a screen 1080 px wide, 90% is 972, so the
        // width is 972.
        return Math.min(dp2px(360), (int) (dm.widthPixels * 0.9f));
    }

    /** Height of a dialog's content: 260 dp, at most 75% of the screen height. */
    public int getDialogHeight() {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        // For example, if dp2px(260) gives 780 px on a screen 720 px high, 75% is 540, so the
        // height is 540.
        return Math.min(dp2px(260), (int) (dm.heightPixels * 0.75f));
    }

    /**
     * Fills the shared hg_sdk_dialog_public_tips layout and centres its layout_root getDialogWidth()
     * wide: title, message and the texts of the two buttons (cancelText null hides btn_cancel).
     * img_close and the shown buttons send their clicks to onClick.
     */
    protected void initTipsView(String title, String content, String cancelText, String confirmText) {
        TextView titleText = findView(R.id.txt_title);
        titleText.setText(title);
        TextView contentText = findView(R.id.txt_content_gravity_left_default);
        contentText.setText(content);
        // The close image always reports to onClick; subclasses match it through their closeLayout
        // field.
        findView(R.id.img_close).setOnClickListener(this);
        FancyButton cancelButton = findView(R.id.btn_cancel);
        if (cancelText == null) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(this);
        }
        FancyButton confirmButton = findView(R.id.btn_confirm);
        confirmButton.setText(confirmText);
        confirmButton.setOnClickListener(this);
        // getDialogWidth() wide, as high as its content, centred in the full-screen window.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }

    public void showLoading() {
        // Cancelable, so the back key can close the spinner. The field keeps it until hideLoading,
        // so the next showProgress shows the same object again.
        showProgress(null, true, null);
    }

    /**
     * Shows this dialog's spinner (message null: the loading text). A spinner that is already
     * open is reused, so repeated calls leave one spinner that one hideLoading closes.
     */
    public void showProgress(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Logged on every call, including when the spinner is reused.
        Analytics.logEvent(mActivity, "g_c_show_loading", eventParams);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mActivity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        // These setters run on every call, so the last caller's message, cancelable flag and
        // cancel listener apply; a null listener clears an earlier one.
        progressDialog.setMessage(message == null ? getString(R.string.hg_str_loading) : message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.show();
    }

    public void hideLoading() {
        // With no spinner this does nothing and logs nothing, so onDestroy can call it
        // unconditionally.
        if (progressDialog != null) {
            Analytics.logEvent(mActivity, "g_c_dismiss_loading", eventParams);
            progressDialog.dismiss();
            // Cleared so that the next showProgress builds a new spinner.
            progressDialog = null;
        }
    }

    public void showToast(String message) {
        CommonUtils.showToast(mActivity, message, Toast.LENGTH_SHORT);
    }

    /**
     * Application lifecycle callbacks fire for every activity. Only a resume of this dialog's own
     * activity, while the dialog is showing, reaches onResume. The remaining callbacks are empty
     * because the interface requires them.
     */
    private class ResumeWatcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == mActivity && isShowing()) {
                onResume();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
