/*
 * Starts a tourist login through UserManager when quick login begins, showing a progress indicator
 * while it runs.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.ralsatec.global.analyze.Analytics;
import com.ralsatec.global.manager.UserManager;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;

public class LoginQuicklyDialog extends BaseDialog implements DialogInterface.OnCancelListener {

  public LoginQuicklyDialog(Activity activity) {
    super(activity);
  }

  @Override
  public void initView() {

  }

  @Override
  public void startQuickLogin() {
    super.startQuickLogin();
    // This dialog is passed as the progress cancel listener; onCancel below is empty, so a cancel
    // triggers nothing further here.
    showProgress(null, true, this);

    Analytics.logEvent(mActivity, "g_l_quickly",
            "v_end");
    // The tourist channel's int value selects the login type.
    UserManager.loginByType(getActivity(), ThirdChannel.TOURIST.getValueInt());
  }

  @Override
  public int getLayoutId() {
    return 0;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
  }
}
