/*
 * Asks the player whether to revoke the pending cancellation of the account that just logged in,
 * and answers the waiting login either way. parseParams picks up the account and the name of the
 * dialog to open next. initView shows the date the cancellation was marked. onClick either calls
 * revokeCancellation or answers the login and closes every SDK dialog. On the revoke path the
 * dialog stays open behind a spinner until the server answers, so the login result is sent only
 * once the outcome is known.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.R;
import com.ralsatec.global.SDKManager;
import com.ralsatec.global.core.base.view.DialogNavigator;
import com.ralsatec.global.domain.LoginUser;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Shown when the account just logged in is marked for cancellation. Global did not answer that
 * login (setLoginResult skips such an account), so this dialog does: revoking the cancellation
 * answers state 0 and goes on to the next dialog, continuing without it answers state 3.
 */
public class AccountCancellatingTipDialog extends BaseDialog {

    public LinearLayout closeLayout;
    public FancyButton continueButton;
    public FancyButton revokeButton;

    public String nextDialogName;
    public LoginUser loginUser;

    public AccountCancellatingTipDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_public_tips;
    }

    @Override
    public void parseParams(Map<String, Object> params) {
        super.parseParams(params);
        // An empty name, the default, makes a successful revoke close all SDK dialogs instead of
        // opening another one.
        nextDialogName = getParam("global_next_dialogName", "");
        // Callers without params have already stored the account in Global.
        loginUser = getParam("global_login_result", Global.getInstance().getLoginResult());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // initTipsView gave the close image and both buttons their listeners, so these branches
        // cover every click this dialog reacts to.
        if (view == revokeButton) {
            revokeCancellation();
        } else if (view == continueButton || view == closeLayout) {
            Global.getInstance().noticeLoginResult(3, loginUser.getMsg());
            DialogNavigator.closeAll(mActivity);
        }
    }

    /**
     * The spinner covers the server call and is closed first in the answer, whatever the outcome.
     * A state other than 0, or a missing state (default -1), only shows the server's message and
     * leaves the dialog open, so the player can try again or continue. On state 0 the login is
     * answered as a success before any further dialog opens.
     */
    public final void revokeCancellation() {
        showLoading();
        SDKManager.accountUnCancellation(mActivity, new OnResultListener() {
            @Override
            public void onResult(Intent data) {
                hideLoading();
                if (data.getIntExtra("state", -1) != 0) {
                    showToast(data.getStringExtra("msg"));
                    return;
                }
                Global.getInstance().noticeLoginResult(0, loginUser.getMsg());
                if ("save_account_dialog".equals(nextDialogName)) {
                    DialogNavigator.DialogParams<String, Object> params = createParams();
                    params.put("key_overlay", true);
                    // The next dialog gets this same account's suid and access token through its
                    // params.
                    params.put("suid", loginUser.getSuid());
                    params.put("accessToken", loginUser.getAccessToken());
                    DialogNavigator.showDialog(mActivity, SaveAccountDialog.class, params, true);
                } else {
                    DialogNavigator.closeAll(mActivity);
                }
            }
        });
    }

    @Override
    public void initView() {
        // Date reads getLogoutCreateTime as epoch milliseconds, and the default date format of the
        // device's locale renders it.
        String markDate = DateFormat.getDateInstance().format(new Date(loginUser.getLogoutCreateTime()));
        initTipsView(getString(R.string.hg_str_reminder),
                String.format(getString(R.string.hg_sdk_account_cancellating_tip), markDate),
                getString(R.string.hg_sdk_continue_login), getString(R.string.hg_sdk_account_revoke));
        closeLayout = findView(R.id.img_close);
        continueButton = findView(R.id.btn_cancel);
        revokeButton = findView(R.id.btn_confirm);
    }
}
