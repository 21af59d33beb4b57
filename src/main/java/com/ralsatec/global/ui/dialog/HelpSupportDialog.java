package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

/**
 * Shows the customer-service mail and phone of the init answer over the login dialog.
 */
public class HelpSupportDialog extends BaseDialog {

    public LinearLayout closeLayout;
    public FancyButton okButton;

    public HelpSupportDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_public_tips;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == okButton || view == closeLayout) {
            dismissDialog();
        }
    }

    @Override
    public void initView() {
        TextView titleText = findView(R.id.txt_title);
        titleText.setText(getString(R.string.hg_str_help_support));
        String email = Global.getInstance().getHelpEmail();
        String tel = Global.getInstance().getHelpTell();
        TextView contentText = findView(R.id.txt_content_gravity_left_default);
        contentText.setText(String.format(getString(R.string.hg_str_custom_email), email == null ? "" : email)
                + "\n" + String.format(getString(R.string.hg_str_custom_phone_num), tel == null ? "" : tel));
        closeLayout = findView(R.id.img_close);
        closeLayout.setOnClickListener(this);
        findView(R.id.btn_cancel).setVisibility(View.GONE);
        okButton = findView(R.id.btn_confirm);
        okButton.setText(getString(R.string.hg_sdk_got_it));
        okButton.setOnClickListener(this);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }
}
