/*
 * One-button tips dialog: the server's message is the body, the button reopens the login choice,
 * and the close image fails the pending login. No cancel button is shown, so only those two views
 * react.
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

import java.util.Map;

/**
 * The server refused a new tourist account on this device (code 1, message in "more_tourist").
 * The login is still waiting: the player picks another login way, or closing fails the login.
 */
public class MoreTouristDialog extends BaseDialog {

    public LinearLayout closeLayout;
    public FancyButton otherWayButton;
    public String message;

    public MoreTouristDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_public_tips;
    }

    @Override
    public void parseParams(Map<String, Object> params) {
        super.parseParams(params);
        // With the empty default, the body stays blank if the caller passes no message.
        message = getParam("more_tourist", "");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == otherWayButton) {
            // Fresh params, so LoginDialog starts with none of this dialog's values; the pending
            // login stays unanswered for it to complete.
            DialogNavigator.showDialog(mActivity, LoginDialog.class, DialogNavigator.newParams(), true);
        } else if (view == closeLayout) {
            // The game receives -2 with the server's message, and closeAll then removes every SDK
            // dialog.
            Global.getInstance().noticeLoginResult(-2, message);
            DialogNavigator.closeAll(mActivity);
        }
    }

    @Override
    public void initView() {
        initTipsView(getString(R.string.hg_str_reminder), message, null,
                getString(R.string.hg_sdk_select_login_mode));
        closeLayout = findView(R.id.img_close);
        otherWayButton = findView(R.id.btn_confirm);
    }
}
