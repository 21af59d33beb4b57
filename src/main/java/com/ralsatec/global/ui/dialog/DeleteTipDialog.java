/*
 * Confirms the removal of an account from the device's history and hands the removal itself back
 * to the caller. The caller passes a DeleteCallback as "callback". Delete closes only this dialog
 * and then runs the callback, while cancel and the close image just close the dialog and leave the
 * one below untouched.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.ralsatec.global.R;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.Map;

/**
 * Asks before an account is removed from the history of this device. The removal itself is the
 * "callback" param; it runs only on confirm.
 */
public class DeleteTipDialog extends BaseDialog {

    /**
     * Implemented by the opener; onDelete runs inside the click on the main thread, after this
     * dialog has been dismissed.
     */
    public interface DeleteCallback {
        void onDelete();
    }

    public LinearLayout closeLayout;
    public FancyButton cancelButton;
    public FancyButton deleteButton;
    public DeleteCallback callback;

    public DeleteTipDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_public_tips;
    }

    @Override
    public void parseParams(Map<String, Object> params) {
        super.parseParams(params);
        callback = getParam("callback", null);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == deleteButton) {
            // Closed first, so the history dialog is back before the removal refreshes or leaves it.
            dismissDialog();
            callback.onDelete();
        } else if (view == cancelButton || view == closeLayout) {
            dismissDialog();
        }
    }

    @Override
    public void initView() {
        // The cancel text is non-null, so both buttons show: btn_cancel cancels and btn_confirm
        // deletes.
        initTipsView(getString(R.string.hg_str_reminder), getString(R.string.hg_str_delete_tip),
                getString(R.string.hg_str_dialog_cancel), getString(R.string.hg_sdk_delete_account));
        closeLayout = findView(R.id.img_close);
        cancelButton = findView(R.id.btn_cancel);
        deleteButton = findView(R.id.btn_confirm);
    }
}
