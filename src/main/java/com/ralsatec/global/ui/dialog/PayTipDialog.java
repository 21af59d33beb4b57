/*
 * Tips dialog for leaving a payment. btn_cancel is leave, btn_confirm is continue, and the close
 * image counts as continue.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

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
            // This dialog goes first, then every other SDK dialog, and only then is the game told
            // the result, so it hears once no SDK dialog is left open.
            dismissDialog();
            DialogNavigator.closeAll(mActivity);
            // The result reported for leaving is -1 with no data.
            Global.getInstance().noticePayResult(-1, null);
        } else if (view == continueButton || view == closeLayout) {
            // Only this dialog closes, so the pay list below it stays as it was.
            dismissDialog();
        }
    }

    @Override
    public void initView() {
        initTipsView(getString(R.string.hg_str_reminder), getString(R.string.hg_str_pay_exit_message),
                getString(R.string.hg_str_pay_sure_exit), getString(R.string.hg_str_pay_contiue_pay));
        closeLayout = findView(R.id.img_close);
        leaveButton = findView(R.id.btn_cancel);
        continueButton = findView(R.id.btn_confirm);
    }
}
