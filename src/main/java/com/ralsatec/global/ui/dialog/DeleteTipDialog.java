package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.Map;

/**
 * Asks before an account is removed from the history of this device. The removal itself is the
 * "callback" param; it runs only on confirm.
 */
public class DeleteTipDialog extends BaseDialog {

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
        TextView titleText = findView(R.id.txt_title);
        titleText.setText(getString(R.string.hg_str_reminder));
        TextView contentText = findView(R.id.txt_content_gravity_left_default);
        contentText.setText(getString(R.string.hg_str_delete_tip));
        closeLayout = findView(R.id.img_close);
        closeLayout.setOnClickListener(this);
        cancelButton = findView(R.id.btn_cancel);
        cancelButton.setText(getString(R.string.hg_str_dialog_cancel));
        cancelButton.setOnClickListener(this);
        deleteButton = findView(R.id.btn_confirm);
        deleteButton.setText(getString(R.string.hg_sdk_delete_account));
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }
}
