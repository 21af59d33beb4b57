/*
 * Asks a tourist player to save the account by binding it, reusing the public tips layout with
 * texts set in initView. Tapping bind shows loading and sends the stored tourist suid and the
 * current access token to the tourist bind endpoint. On success the tourist data is cleared, the
 * returned user becomes the login result, and the flow switches to RelationTipDialog. On failure
 * RelationFailedDialog is shown on top with the server message. Keep playing and close both end by
 * closing every dialog.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.constants.ApiConstants;
import com.ralsatec.global.core.base.view.DialogNavigator;
import com.ralsatec.global.domain.LoginUser;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.httplibrary.InstanceCallback;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.ApiClient;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.StringUtils;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.HashMap;

public class SaveAccountDialog extends BaseDialog {

    public TextView titleText;
    public TextView contentText;
    public LinearLayout closeLayout;
    public FancyButton keepPlayButton;
    public FancyButton bindButton;
    public TextView agreementText;

    public SaveAccountDialog(Activity activity) {
        super(activity);
    }

    /**
     * Both callbacks call hideLoading, so the caller shows loading before the request starts. The
     * request sends only suid and accessToken.
     */
    public final void bindTourist(String suid, String accessToken) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("suid", suid);
        params.put("accessToken", accessToken);
        ApiClient.request(getActivity(), ApiConstants.Api.TOURIST_BIND.getUrl(), params,
                new InstanceCallback<LoginUser>(LoginUser.class) {

                    @Override
                    public void onSuccess(LoginUser data, boolean idCache) {
                        SaveAccountDialog.this.hideLoading();
                        //clear tourist info
                        ConfigUtil.clear(SaveAccountDialog.this.mActivity, Global.getInstance().getGameId());
                        CommonUtils.setHideTourist();
                        Global.getInstance().updateLoginResult(data);
                        CommonUtils.removeTouristCacheAfterBind(SaveAccountDialog.this.getActivity(), data.getSuid());
                        Activity mActivity = SaveAccountDialog.this.mActivity;
                        DialogNavigator.DialogParams<String, Object> ep = SaveAccountDialog.this.createParams();
                        ep.put("key_overlay", true);
                        // RelationTipDialog replaces this dialog. Its own close button or timer
                        // later refreshes the SDK user cache from the login result stored just
                        // above.
                        DialogNavigator.switchDialog(mActivity, RelationTipDialog.class, ep, true);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        SaveAccountDialog.this.hideLoading();
                        //跳转到失败页面
                        Activity mActivity = SaveAccountDialog.this.mActivity;
                        DialogNavigator.DialogParams<String, Object> ep = SaveAccountDialog.this.createParams();
                        ep.put("key_overlay", true);
                        ep.put("error_msg", msg);
                        // showDialog is used here rather than switchDialog, and error_msg carries
                        // the failure message from the request.
                        DialogNavigator.showDialog(mActivity, RelationFailedDialog.class, ep);
                    }
                });

    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_public_tips;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Keep playing dismisses this dialog and then falls through to closeAll. Close goes
        // straight to closeAll. Bind returns early, so the dialogs stay open until the request
        // answers. Any other view returns without acting.
        if (view == keepPlayButton) {
            dismissDialog();
        } else {

            if (view == bindButton) {
                //绑定开始
                showLoading();
                // The suid comes from the per-game config and the token from the current login
                // result, so a login result must already exist when bind is tapped.
                bindTourist(ConfigUtil.getSuid(mActivity, Global.getInstance().getGameId()), Global.getInstance().getLoginResult().getAccessToken());
                return;
            }
            if (view != closeLayout) {
                return;
            }
        }
        DialogNavigator.closeAll(mActivity);
    }

    @Override
    public void setContentView(View view) {
        // The window is stretched to match the parent in both directions and centered; initLayout
        // then sizes the visible root inside it.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    @Override
    public void initView() {
        titleText = findView(R.id.txt_title);
        titleText.setText(getString(R.string.hg_str_save_account));
        contentText = findView(R.id.txt_content_gravity_left_default);
        contentText.setText(getString(R.string.hg_str_save_content));
        closeLayout = findView(R.id.img_close);
        closeLayout.setOnClickListener(this);
        keepPlayButton = findView(R.id.btn_cancel);
        keepPlayButton.setText(getString(R.string.hg_str_new_game));
        keepPlayButton.setOnClickListener(this);
        bindButton = findView(R.id.btn_confirm);
        bindButton.setText(getString(R.string.hg_str_relation));
        bindButton.setOnClickListener(this);
        agreementText = findView(R.id.txt_user_agreement);
        // The agreement text view is filled by StringUtils, not by a fixed string.
        StringUtils.setUserAgreement(mActivity, agreementText);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        params.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }
}
