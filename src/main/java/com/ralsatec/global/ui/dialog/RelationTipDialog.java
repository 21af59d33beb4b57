/*
 * Shows a tip after a tourist account is bound, then copies the current login into the SDK user
 * cache and leaves the dialog flow. This happens either when the close button is tapped or three
 * seconds after initView runs. parseParams stores the "type" parameter in dialogType before the
 * views are built. Both exit paths use dialogType to choose between returning to payment and
 * closing every dialog. The three-second timer sleeps on a background thread and posts its work to
 * handler, so the cache update and navigation run on the handler's thread.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralsatec.global.R;
import com.ralsatec.global.bean.SdkUser;
import com.ralsatec.global.core.base.view.DialogNavigator;
import com.ralsatec.global.domain.LoginUser;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;

import java.util.Map;

public class RelationTipDialog extends BaseDialog {

    public ImageView closeButton;

    public String dialogType;

    /**
     * A Handler built with the no-argument constructor binds to the Looper of the thread that
     * constructs the dialog, which is where the delayed exit runs.
     */
    public Handler handler = new Handler();

    public RelationTipDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_relate_tip;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == closeButton) {
            updateUserCache();
            // Only the exact value "pay_layout" returns to payment. Any other value, including the
            // empty-string fallback passed to getParam in parseParams, dismisses this dialog and
            // closes all dialogs.
            if (dialogType.equals("pay_layout")) {
                DialogNavigator.backToPay(mActivity);
            } else {
                dismissDialog();
                DialogNavigator.closeAll(mActivity);
            }
        }
    }

    /**
     * Copies the current login result into the SDK user cache.
     */
    public final void updateUserCache() {
        // The login result from Global must be non-null. token and openId are copied only when the
        // nested login result exists; otherwise they keep SdkUser's defaults.
        LoginUser mUser = Global.getInstance().getLoginResult();
        SdkUser sdkUser = new SdkUser();
        sdkUser.suid = mUser.getSuid();
        sdkUser.accessToken = mUser.getAccessToken();
        sdkUser.loginType = mUser.getUserType();
        sdkUser.username = mUser.getUsername();
        if (mUser.getLoginResult() != null) {
            sdkUser.token = mUser.getLoginResult().getAccessToken();
            sdkUser.openId = mUser.getLoginResult().getOpenId();
        }
        sdkUser.extra = mUser.getSessionKey();
        Global.getInstance().updateSdkUserCache(sdkUser);
    }

    @Override
    public void parseParams(Map<String, Object> params) {
        super.parseParams(params);
        dialogType = getParam("type", "");
    }

    @Override
    public void initView() {
        closeButton = findView(R.id.img_close);
        closeButton.setOnClickListener(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The 3000 ms sleep happens off the UI thread, so the dialog stays responsive
                    // while it waits.
                    Thread.sleep(3000);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Closed already by the close button.
                            if (!isShowing()) {
                                return;
                            }
                            updateUserCache();
                            if (dialogType.equals("pay_layout")) {
                                DialogNavigator.backToPay(mActivity);
                            } else {
                                DialogNavigator.closeAll(mActivity);
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void initLayout() {
        super.initLayout();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        params.gravity = Gravity.CENTER;
        // The root view is sized to the dialog's width and height and centered inside the
        // full-size content.
        findView(R.id.layout_root).setLayoutParams(params);
    }
}
