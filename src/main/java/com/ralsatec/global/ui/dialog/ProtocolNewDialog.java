/*
 * Two-step consent dialog whose state is the refused flag. The same text and two buttons show
 * either the terms or the refuse prompt, and onClick reads the flag to pick the action. From the
 * terms, agree closes the dialog and refuse switches to the prompt. From the prompt, continue
 * switches back, and exit closes the dialog and finishes the activity. The close image is hidden,
 * so these buttons are the way out.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.status.StatusManager;
import com.ralsatec.global.status.StatusType;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.StringUtils;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

/**
 * The terms the init answer asks the player to accept. Agreeing closes it; refusing asks whether
 * to exit the game, and exiting finishes the game's activity. While it is open the status
 * PAGE_PROTOCOL keeps UserManager from opening it twice.
 */
public class ProtocolNewDialog extends BaseDialog {

    public TextView contentText;
    public FancyButton refuseButton;
    public FancyButton agreeButton;
    /**
     * True while the refuse prompt is shown. showTerms and showRefusePrompt are the only writers,
     * so the flag and the texts change together.
     */
    public boolean refused = false;

    public ProtocolNewDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_public_tips;
    }

    @Override
    public void onShowing() {
        super.onShowing();
        // Added on every start of the window and removed by onDestroy on every stop, so the status
        // follows the dialog's visibility.
        StatusManager.getInstance().add(StatusType.PAGE_PROTOCOL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StatusManager.getInstance().remove(StatusType.PAGE_PROTOCOL);
    }

    // 返回键不关闭协议弹窗
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == agreeButton) {
            // In the prompt, the agree button reads continue and returns to the terms instead of
            // closing.
            if (refused) {
                showTerms();
            } else {
                dismissDialog();
            }
        } else if (view == refuseButton) {
            if (refused) {
                dismissDialog();
                // Dismissing first runs onStop and so onDestroy, which removes the status before
                // the activity is finished.
                mActivity.finish();
            } else {
                showRefusePrompt();
            }
        }
    }

    public final void showTerms() {
        refused = false;
        contentText.setText(getString(R.string.hg_sdk_protocol_and_policy_tip));
        refuseButton.setText(getString(R.string.hg_str_protocol_refuse));
        agreeButton.setText(getString(R.string.hg_str_protocol_accept));
    }

    public final void showRefusePrompt() {
        refused = true;
        contentText.setText(getString(R.string.hg_str_protocol_refuse_prompt));
        refuseButton.setText(getString(R.string.hg_str_protocol_exit));
        agreeButton.setText(getString(R.string.hg_str_protocol_continue));
    }

    @Override
    public void initView() {
        TextView titleText = findView(R.id.txt_title);
        titleText.setText(getString(R.string.hg_str_protocol_title));
        // This dialog fills the shared tips layout itself rather than through initTipsView, so the
        // close image is hidden here and both buttons are wired below.
        findView(R.id.img_close).setVisibility(View.GONE);
        contentText = findView(R.id.txt_content_gravity_left_default);
        refuseButton = findView(R.id.btn_cancel);
        refuseButton.setOnClickListener(this);
        agreeButton = findView(R.id.btn_confirm);
        agreeButton.setOnClickListener(this);
        StringUtils.setUserAgreement(mActivity, (TextView) findView(R.id.txt_user_agreement));
        // Sets the initial terms state; it runs after the views are found because it writes to
        // them.
        showTerms();
    }

    @Override
    public void initLayout() {
        // The same centring that initTipsView gives the other tips dialogs, which this one does
        // not use.
        super.initLayout();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }
}
