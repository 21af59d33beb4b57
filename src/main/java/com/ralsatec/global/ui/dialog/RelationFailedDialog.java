/*
 * Tips dialog for a failed bind: the server's message is the body, btn_confirm retries, and
 * btn_cancel or the close image goes on into the game.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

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
        // With the empty default, the body stays blank when the caller passes no message.
        errorMsg = getParam("error_msg", "");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == retryButton) {
            // Only this dialog leaves, so the dialog below it shows again for a new attempt.
            dismissDialog();
        } else if (view == keepPlayButton || view == closeLayout) {
            // closeAll removes this dialog and every other SDK dialog at once.
            DialogNavigator.closeAll(mActivity);
        }
    }

    @Override
    public void initView() {
        initTipsView(getString(R.string.hg_str_relation_failed), errorMsg,
                getString(R.string.hg_str_new_game), getString(R.string.hg_sdk_bind_failed_call_again));
        closeLayout = findView(R.id.img_close);
        keepPlayButton = findView(R.id.btn_cancel);
        retryButton = findView(R.id.btn_confirm);
    }
}
