/*
 * Shows the help mail and phone number from Global in a one-button tips dialog. The got-it button
 * or the close image dismisses only this dialog and leaves the dialog below in place.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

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
        String email = Global.getInstance().getHelpEmail();
        String tel = Global.getInstance().getHelpTell();
        // A missing value becomes an empty string, since String.format would otherwise write
        // "null" into the text. The null cancel text hides btn_cancel, so only the got-it button
        // shows.
        initTipsView(getString(R.string.hg_str_help_support),
                String.format(getString(R.string.hg_str_custom_email), email == null ? "" : email)
                        + "\n" + String.format(getString(R.string.hg_str_custom_phone_num), tel == null ? "" : tel),
                null, getString(R.string.hg_sdk_got_it));
        closeLayout = findView(R.id.img_close);
        okButton = findView(R.id.btn_confirm);
    }
}
