/*
 * Logs a player in with an account id and password, or through Google, Facebook, Twitter or Line
 * when Global enables those channels. Password login checks both fields, shows this class's own
 * ProgressDialog and calls SDKManager.startLoginWithSuid. Third-party login calls
 * SDKManager.startLogin with the channel's integer value. Both result callbacks dismiss the
 * spinner, save the login type on state 0, pass the intent (even a null one) to
 * Global.noticeSuidPasswordResult, and go back. The OnLoginListener callbacks and onResume
 * coordinate through waitingResult and resultTimeoutTask, posted on mHandler.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.R;
import com.ralsatec.global.SDKManager;
import com.ralsatec.global.analyze.Analytics;
import com.ralsatec.global.constants.PrefKeys;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

public class SuidPsdLogin extends BaseDialog implements OnLoginListener {

    public LinearLayout backButton;
    public LinearLayout closeLayout;
    public EditText idInput;
    public EditText passwordInput;
    public TextView googleButton;
    public TextView facebookButton;
    public TextView twitterButton;
    public TextView lineButton;
    public FancyButton loginButton;
    public ProgressDialog loadingDialog;

    /**
     * This is the activity given to the constructor. It is passed to SDKManager and used for the
     * result toasts.
     */
    public Activity loginActivity;

    public SuidPsdLogin(Activity activity) {
        super(activity);
        this.loginActivity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_suid_psd_login;
    }

    /**
     * Each listener callback and onResume reset this flag to false. While it is true, the next
     * onResume schedules resultTimeoutTask.
     */
    public boolean waitingResult = false;

    /**
     * Hides loading after the 1000 ms delay set in onResume, unless a login callback removes it
     * from mHandler first.
     */
    public Runnable resultTimeoutTask = new Runnable() {
        @Override
        public void run() {
            hideLoading();
        }
    };

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == backButton) {
            goBack();
        } else if (view == closeLayout) {
            dismissDialog();
        } else if (view == loginButton) {
            // The id is read once here, and the callback captures it. That same value is saved as
            // SUID if the login succeeds.
            String id = idInput.getText().toString();
            if (TextUtils.isEmpty(id)) {
                Toast.makeText(mActivity, getString(ResUtils.id(mActivity, R.string.hg_str_suid_login_id_hint)), Toast.LENGTH_LONG).show();
                return;
            }

            String psd = passwordInput.getText().toString();
            if (TextUtils.isEmpty(psd)) {
                Toast.makeText(mActivity, getString(ResUtils.id(mActivity, R.string.hg_str_suid_login_psd_hint)), Toast.LENGTH_LONG).show();
                return;
            }

            showLoading();
            SDKManager.startLoginWithSuid(loginActivity, id, psd, new OnResultListener() {
                @Override
                public void onResult(Intent intent) {
                    try {
                        dismissLoading();
                        // A null intent counts as failure. For a non-null intent, state 0 means
                        // success and -2 shows the intent's "msg" extra. Any other state shows the
                        // account or password error, including -1, the fallback when "state" is
                        // missing.
                        if (intent == null) {
                            Toast.makeText(loginActivity, getString(ResUtils.id(mActivity, R.string.hg_str_login_failed)), Toast.LENGTH_LONG).show();
                        } else {
                            int state = intent.getIntExtra("state", -1);
                            if (state == 0) {
                                Toast.makeText(loginActivity, getString(ResUtils.id(mActivity, R.string.hg_str_login_success)), Toast.LENGTH_LONG).show();
                            } else if (state == -2) {
                                String msg = intent.getStringExtra("msg");
                                Toast.makeText(loginActivity, msg, Toast.LENGTH_LONG).show();
                            }else {
                                String msg = getString(ResUtils.id(mActivity, R.string.hg_str_account_psd_error));
                                Toast.makeText(loginActivity, msg, Toast.LENGTH_LONG).show();
                            }
                        }

                        if (intent != null) {
                            int state = intent.getIntExtra("state", -1);
                            if (state == 0) {
                                //如果登录成功，则保存登录方式
                                ConfigUtil.writeConfig2SharedPreferences(mActivity, PrefKeys.LOGIN_TYPE, 6);
                                ConfigUtil.writeConfig2SharedPreferences(mActivity, PrefKeys.SUID, id);
                            }
                        }
                        // This runs for every outcome, including a null intent, and goBack then
                        // leaves the screen whether or not the login succeeded.
                        Global.getInstance().noticeSuidPasswordResult(intent);
                        goBack();
                    } catch (Exception e) {
                        // If an exception is thrown before the notice and goBack, those steps are
                        // skipped, but the spinner is still dismissed.
                        e.printStackTrace();
                        dismissLoading();
                    }
                }
            });
        } else if (view == googleButton) {
            startThirdLogin(ThirdChannel.GOOGLE.getValueInt());
        } else if (view == facebookButton) {
            startThirdLogin(ThirdChannel.FB.getValueInt());
        } else if (view == twitterButton) {
            startThirdLogin(ThirdChannel.TWITTER.getValueInt());
        } else if (view == lineButton) {
            startThirdLogin(ThirdChannel.LINE.getValueInt());
        }
    }

    /**
     * loginType is the channel's integer from ThirdChannel. The same value is written as the login
     * type when the result state is 0.
     */
    public final void startThirdLogin(final int loginType) {
        try {
            showLoading();
            SDKManager.startLogin(loginActivity, loginType, new OnResultListener() {
                @Override
                public void onResult(Intent intent) {
                    dismissLoading();
                    if (intent!=null){
                        int state = intent.getIntExtra("state", -1);
                        if (state == 0) {
                            // Unlike password login, no suid is saved for a third-party login.
                            ConfigUtil.writeConfig2SharedPreferences(mActivity, PrefKeys.LOGIN_TYPE, loginType);
                        }
                    }
                    Global.getInstance().noticeSuidPasswordResult(intent);
                    goBack();
                }
            });
        } catch (Exception e) {
            // This catch only covers starting the login; exceptions inside the callback are not
            // caught here.
            e.printStackTrace();
        }
    }

    /**
     * Logs an analytics event, then creates and shows a cancelable spinner. This spinner is
     * separate from the hideLoading calls used by the listener callbacks and resultTimeoutTask.
     */
    public final void showLoading() {
        Analytics.logEvent(mActivity, "g_c_show_loading", eventParams);
        loadingDialog = new ProgressDialog(this.mActivity);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage(getString(ResUtils.id(mActivity, R.string.hg_str_loading)));
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    /**
     * Setting loadingDialog to null means a repeated call, such as the one in the catch block,
     * only logs the event.
     */
    public final void dismissLoading() {
        Analytics.logEvent(mActivity, "g_c_dismiss_loading", eventParams);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onLoginSucceed(ThirdChannel thirdChannel, LoginResult loginResult) {
        // Success clears the pending timeout but leaves loading alone. Failure and cancel also
        // hide loading and show a toast.
        waitingResult = false;
        mHandler.removeCallbacks(resultTimeoutTask);
    }

    @Override
    public void onLoginFailed(ThirdChannel thirdChannel, String msg) {
        waitingResult = false;
        mHandler.removeCallbacks(resultTimeoutTask);
        hideLoading();
        showToast(msg);
    }

    @Override
    public void onLoginCancel(ThirdChannel thirdChannel) {
        waitingResult = false;
        mHandler.removeCallbacks(resultTimeoutTask);
        hideLoading();
        showToast(getString(R.string.hg_str_login_cancle));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to this screen while a result is pending turns the flag into a one-shot 1000
        // ms timeout, so loading does not stay up if no callback arrives.
        if (waitingResult) {
            waitingResult = false;
            mHandler.postDelayed(resultTimeoutTask, 1000);
        }
    }

    @Override
    public void setContentView(View view) {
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
        backButton = findView(R.id.img_back);
        closeLayout = findView(R.id.img_close);
        idInput = findViewById(R.id.et_id);
        passwordInput = findViewById(R.id.et_psd);
        passwordInput.setTypeface(Typeface.DEFAULT);
        googleButton = findViewById(R.id.txt_suid_bind_google);
        // A channel button gets a click listener only when Global enables it; disabled channels
        // are hidden, so their onClick branches cannot be reached.
        if (!Global.getInstance().isShowGp()) {
            googleButton.setVisibility(View.GONE);
        } else {
            googleButton.setOnClickListener(this);
        }
        facebookButton = findViewById(R.id.txt_suid_bind_facebook);
        if (!Global.getInstance().isShowFb()) {
            facebookButton.setVisibility(View.GONE);
        } else {
            facebookButton.setOnClickListener(this);
        }
        twitterButton = findViewById(R.id.txt_suid_bind_twitter);
        if (!Global.getInstance().isShowTwitter()) {
            twitterButton.setVisibility(View.GONE);
        } else {
            twitterButton.setOnClickListener(this);
        }
        lineButton = findViewById(R.id.txt_suid_bind_line);
        if (!Global.getInstance().isShowLine()) {
            lineButton.setVisibility(View.GONE);
        } else {
            lineButton.setOnClickListener(this);
        }
        loginButton = findViewById(R.id.btn_confirm);
        backButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        ImageView mIconView = findViewById(R.id.img_logo);
        CommonUtils.setImageLogo(mActivity,mIconView);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // The root is given 1.2 times the dialog height. For example, a height of 500 gives 600;
        // the cast truncates any fraction.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), (int) (1.2 * getDialogHeight()));
        params.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }
}
