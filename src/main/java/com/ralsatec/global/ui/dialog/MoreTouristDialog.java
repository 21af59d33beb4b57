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
        message = getParam("more_tourist", "");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == otherWayButton) {
            DialogNavigator.showDialog(mActivity, LoginDialog.class, DialogNavigator.newParams(), true);
        } else if (view == closeLayout) {
            Global.getInstance().noticeLoginResult(-2, message);
            DialogNavigator.closeAll(mActivity);
        }
    }

    @Override
    public void initView() {
        TextView titleText = findView(R.id.txt_title);
        titleText.setText(getString(R.string.hg_str_reminder));
        TextView contentText = findView(R.id.txt_content_gravity_left_default);
        contentText.setText(message);
        closeLayout = findView(R.id.img_close);
        closeLayout.setOnClickListener(this);
        findView(R.id.btn_cancel).setVisibility(View.GONE);
        otherWayButton = findView(R.id.btn_confirm);
        otherWayButton.setText(getString(R.string.hg_sdk_select_login_mode));
        otherWayButton.setOnClickListener(this);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }
}
