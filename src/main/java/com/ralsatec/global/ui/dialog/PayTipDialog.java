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
import com.ralsatec.global.global.Global;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

/**
 * Back in the pay list: leaving closes the pay screens and reports the payment as cancelled,
 * continuing returns to the list.
 */
public class PayTipDialog extends BaseDialog {

    public LinearLayout closeLayout;
    public FancyButton leaveButton;
    public FancyButton continueButton;

    public PayTipDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_public_tips;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == leaveButton) {
            dismissDialog();
            DialogNavigator.closeAll(mActivity);
            Global.getInstance().noticePayResult(-1, null);
        } else if (view == continueButton || view == closeLayout) {
            dismissDialog();
        }
    }

    @Override
    public void initView() {
        TextView titleText = findView(R.id.txt_title);
        titleText.setText(getString(R.string.hg_str_reminder));
        TextView contentText = findView(R.id.txt_content_gravity_left_default);
        contentText.setText(getString(R.string.hg_str_pay_exit_message));
        closeLayout = findView(R.id.img_close);
        closeLayout.setOnClickListener(this);
        leaveButton = findView(R.id.btn_cancel);
        leaveButton.setText(getString(R.string.hg_str_pay_sure_exit));
        leaveButton.setOnClickListener(this);
        continueButton = findView(R.id.btn_confirm);
        continueButton.setText(getString(R.string.hg_str_pay_contiue_pay));
        continueButton.setOnClickListener(this);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }
}
