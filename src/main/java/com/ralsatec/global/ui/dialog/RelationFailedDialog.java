package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.core.base.view.DialogNavigator;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.Map;

/**
 * Binding the tourist account failed ("error_msg" from the server). Trying again returns to the
 * save-account dialog below; going on into the game closes the SDK dialogs.
 */
public class RelationFailedDialog extends BaseDialog {

    public LinearLayout closeLayout;
    public FancyButton keepPlayButton;
    public FancyButton retryButton;
    public String errorMsg;

    public RelationFailedDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_public_tips;
    }

    @Override
    public void parseParams(Map<String, Object> params) {
        super.parseParams(params);
        errorMsg = getParam("error_msg", "");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == retryButton) {
            dismissDialog();
        } else if (view == keepPlayButton || view == closeLayout) {
            DialogNavigator.closeAll(mActivity);
        }
    }

    @Override
    public void initView() {
        TextView titleText = findView(R.id.txt_title);
        titleText.setText(getString(R.string.hg_str_relation_failed));
        TextView contentText = findView(R.id.txt_content_gravity_left_default);
        contentText.setText(errorMsg);
        closeLayout = findView(R.id.img_close);
        closeLayout.setOnClickListener(this);
        keepPlayButton = findView(R.id.btn_cancel);
        keepPlayButton.setText(getString(R.string.hg_str_new_game));
        keepPlayButton.setOnClickListener(this);
        retryButton = findView(R.id.btn_confirm);
        retryButton.setText(getString(R.string.hg_sdk_bind_failed_call_again));
        retryButton.setOnClickListener(this);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }
}
