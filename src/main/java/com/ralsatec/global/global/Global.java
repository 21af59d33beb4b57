package com.ralsatec.global.global;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.R;
import com.ralsatec.global.SDKManager;
import com.ralsatec.global.bean.SdkUser;
import com.ralsatec.global.domain.LoginUser;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.utils.CacheStore;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.Logger;

import java.util.ArrayList;

/**
 * State of the SDK in this process: the logged-in account, the switches and links of the init
 * answer, and the listeners of the requests in progress.
 */
public class Global {
    private static final String TAG = "hgsdk.Global";
    private static final Global instance = new Global();

    private Context applicationContext;

    private LoginUser loginResult;
    private LoginResult unRegLoginResult;
    private String preToken;

    private OnResultListener loginListener;
    /** A login was asked for and has not been answered yet. */
    private boolean loginPending;
    private OnResultListener suidPasswordListener;
    private OnResultListener preTokenListener;
    private OnResultListener accountCancellationListener;
    private OnResultListener payListener;
    private boolean loginDialogShowing;

    private String helpTell;
    private String helpEmail;
    private String fbFansPage;
    private String userAgrUrl;
    private String privacyAgrUrl;
    private String ruleAgrUrl;
    private String logoutUrl;

    private boolean showFb;
    private boolean showGp;
    private boolean showQk;
    private boolean showTwitter;
    private boolean showLine;
    private boolean showHmsLogin;
    private boolean showOPPOLogin;
    private boolean showUname;
    private boolean showLoginBind;
    private boolean showLoginSwitch;
    private boolean showAccount;
    private boolean showRegister;
    private boolean showHelpDialog;
    private boolean showProtocol;
    private boolean loginQuickly;
    /** The init answer has no tourist switch, so the tourist way is always offered. */
    private final boolean showTouristButton = true;

    public static Global getInstance() {
        return instance;
    }

    public void setApplicationContext(Context context) {
        this.applicationContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getGameId() {
        return SDKManager.getConfig().getGameId();
    }

    // ---- login ----

    public void setLoginListener(OnResultListener listener) {
        this.loginListener = listener;
    }

    /**
     * A login was asked for: the next login result goes to the login listener, once.
     */
    public synchronized void requestLogin() {
        this.loginPending = true;
    }

    public OnResultListener getLoginListener() {
        return loginListener;
    }

    /**
     * Keeps the logged-in account. While a login request waits, this answers it with success,
     * unless the account is being cancelled (that answer comes from the cancellation tip).
     */
    public void setLoginResult(LoginUser user) {
        this.loginResult = user;
        if (user != null && !user.isLogout()) {
            saveUser(toSdkUser(user), true);
            noticeLoginResult(0, user.getMsg());
        }
    }

    /**
     * Replaces the account after a bind (its login history entry too), without answering a login.
     */
    public void updateLoginResult(LoginUser user) {
        this.loginResult = user;
        saveUser(toSdkUser(user), false);
    }

    public LoginUser getLoginResult() {
        return loginResult;
    }

    /**
     * Forgets the logged-in account (logout).
     */
    public synchronized void clearLogin() {
        loginResult = null;
        unRegLoginResult = null;
        preToken = null;
        loginPending = false;
    }

    public void setUnRegLoginResult(LoginResult result) {
        this.unRegLoginResult = result;
    }

    public LoginResult getUnRegLoginResult() {
        return unRegLoginResult;
    }

    /**
     * Answers the login request in progress: state 0 ok (with the account), -1 cancel, -2 fail,
     * 2 not registered, 3 account being cancelled. Without a request in progress nothing is sent.
     */
    public void noticeLoginResult(int state, String msg) {
        OnResultListener listener;
        synchronized (this) {
            if (!loginPending) {
                return;
            }
            loginPending = false;
            listener = loginListener;
        }
        Intent data = new Intent();
        data.putExtra("state", state);
        data.putExtra("msg", msg);
        if (state == 0 && loginResult != null) {
            data.putExtra("uid", loginResult.getSuid());
            data.putExtra("token", loginResult.getAccessToken());
            data.putExtra("userType", loginResult.getUserType());
            data.putExtra("pwdStatus", loginResult.getPwdStatus());
        }
        Logger.d(TAG, "noticeLoginResult state:" + state + " msg:" + msg);
        if (listener != null) {
            listener.onResult(data);
        }
    }

    public void setSuidPasswordListener(OnResultListener listener) {
        this.suidPasswordListener = listener;
    }

    /**
     * Result of the account + password page, for the screen that opened it.
     */
    public void noticeSuidPasswordResult(Intent data) {
        if (suidPasswordListener != null) {
            suidPasswordListener.onResult(data);
        }
    }

    public void noticeLoginDialogShow(boolean showing) {
        this.loginDialogShowing = showing;
    }

    public boolean isLoginDialogShowing() {
        return loginDialogShowing;
    }

    // ---- pre token (silent login) ----

    public void setPreTokenListener(OnResultListener listener) {
        this.preTokenListener = listener;
    }

    public void setPreToken(String preToken) {
        this.preToken = preToken;
    }

    public void noticeOnPreTokenListener() {
        if (preTokenListener == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("state", 0);
        data.putExtra("uid", loginResult == null ? null : loginResult.getSuid());
        data.putExtra("token", preToken);
        preTokenListener.onResult(data);
    }

    // ---- account cancellation ----

    public void setAccountCancellationListener(OnResultListener listener) {
        this.accountCancellationListener = listener;
    }

    /**
     * The server has marked the account for cancellation: the login is cleared and the game told.
     */
    public void noticeAccountCancelled() {
        clearLogin();
        if (accountCancellationListener != null) {
            Intent data = new Intent();
            data.putExtra("state", 0);
            accountCancellationListener.onResult(data);
        }
    }

    // ---- bind ----

    /**
     * Result of binding the account to a third party (state 0 ok, -1 cancel, -2 fail), shown to
     * the player.
     */
    public void noticeBindResult(int state, String msg, int userType) {
        Logger.d(TAG, "noticeBindResult state:" + state + " userType:" + userType + " msg:" + msg);
        if (applicationContext == null) {
            return;
        }
        String text = msg;
        if (state == 0) {
            text = applicationContext.getString(R.string.hg_sdk_bind_result_ok);
        } else if (state == -1) {
            text = applicationContext.getString(R.string.hg_str_login_cancle);
        } else if (TextUtils.isEmpty(text)) {
            text = applicationContext.getString(R.string.hg_sdk_bind_result_fail);
        }
        CommonUtils.showToast(applicationContext, text, Toast.LENGTH_SHORT);
    }

    // ---- pay ----

    public void setPayListener(OnResultListener listener) {
        this.payListener = listener;
    }

    /**
     * State of the pay request: 0 ok, -1 cancel, -2 fail, 1 paid at the store (msg = order number).
     */
    public void noticePayResult(int state, String msg) {
        Logger.d(TAG, "noticePayResult state:" + state + " msg:" + msg);
        if (payListener != null) {
            Intent data = new Intent();
            data.putExtra("state", state);
            data.putExtra("msg", msg);
            payListener.onResult(data);
        }
    }

    public void noticePaySuccess(String orderId, double amount, String currency) {
        Logger.d(TAG, "noticePaySuccess orderId:" + orderId + " amount:" + amount + " currency:" + currency);
        if (payListener != null) {
            Intent data = new Intent();
            data.putExtra("state", 0);
            data.putExtra("msg", "success");
            data.putExtra("orderId", orderId);
            data.putExtra("amount", amount);
            data.putExtra("currency", currency);
            payListener.onResult(data);
        }
    }

    // ---- login history ----

    /**
     * Updates the login history entry of the account (see saveUser).
     */
    public void updateSdkUserCache(SdkUser user) {
        saveUser(user, false);
    }

    private static SdkUser toSdkUser(LoginUser loginUser) {
        SdkUser user = new SdkUser();
        user.suid = loginUser.getSuid();
        user.loginType = loginUser.getUserType();
        user.accessToken = loginUser.getAccessToken();
        user.username = loginUser.getUsername();
        if (loginUser.getLoginResult() != null) {
            user.token = loginUser.getLoginResult().getAccessToken();
            user.openId = loginUser.getLoginResult().getOpenId();
        }
        user.extra = loginUser.getSessionKey();
        return user;
    }

    /**
     * Puts the account into the login history as the one to log in next: the entry with the same
     * suid and type takes the values the account has, else the account is added. A login also
     * counts towards the most used account.
     */
    private void saveUser(SdkUser user, boolean login) {
        // A suid + password login (type 6) has no history row that logs it in again.
        if (user.loginType == 6) {
            return;
        }
        ArrayList<SdkUser> users = CommonUtils.getHistoryUserList(applicationContext);
        if (users == null) {
            users = new ArrayList<SdkUser>();
        }
        SdkUser target = null;
        for (SdkUser cached : users) {
            if (cached.suid != null && cached.suid.equals(user.suid) && cached.loginType == user.loginType) {
                target = cached;
                break;
            }
        }
        if (target == null) {
            target = user;
            if (target.account == null) {
                target.account = target.suid;
            }
            users.add(target);
        } else {
            if (user.account != null) target.account = user.account;
            if (user.password != null) target.password = user.password;
            if (user.username != null) target.username = user.username;
            if (user.accessToken != null) target.accessToken = user.accessToken;
            if (user.token != null) target.token = user.token;
            if (user.openId != null) target.openId = user.openId;
            if (user.extra != null) target.extra = user.extra;
        }
        for (SdkUser cached : users) {
            cached.autoLogin = cached == target;
        }
        if (login) {
            target.loginCount++;
        }
        target.lastLoginTime = System.currentTimeMillis();
        CacheStore.getInstance(applicationContext).saveObject("loginSwitchAccount", users);
    }

    // ---- init answer ----

    public void setHelpTell(String helpTell) {
        this.helpTell = helpTell;
    }

    public String getHelpTell() {
        return helpTell;
    }

    public void setHelpEmail(String helpEmail) {
        this.helpEmail = helpEmail;
    }

    public String getHelpEmail() {
        return helpEmail;
    }

    public void setFbFansPage(String fbFansPage) {
        this.fbFansPage = fbFansPage;
    }


    public void setUserAgrUrl(String userAgrUrl) {
        this.userAgrUrl = userAgrUrl;
    }

    public String getUserAgrUrl() {
        return userAgrUrl;
    }

    public void setPrivacyAgrUrl(String privacyAgrUrl) {
        this.privacyAgrUrl = privacyAgrUrl;
    }

    public String getPrivacyAgrUrl() {
        return privacyAgrUrl;
    }

    public void setRuleAgrUrl(String ruleAgrUrl) {
        this.ruleAgrUrl = ruleAgrUrl;
    }


    public void setLogoutUrl(String logoutUrl) {
        this.logoutUrl = logoutUrl;
    }

    public String getLogoutUrl() {
        return logoutUrl;
    }

    public void setShowFb(boolean showFb) {
        this.showFb = showFb;
    }

    public boolean isShowFb() {
        return showFb;
    }

    public void setShowGp(boolean showGp) {
        this.showGp = showGp;
    }

    public boolean isShowGp() {
        return showGp;
    }

    public void setShowQk(boolean showQk) {
        this.showQk = showQk;
    }

    public boolean isShowQk() {
        return showQk;
    }

    public void setShowTwitter(boolean showTwitter) {
        this.showTwitter = showTwitter;
    }

    public boolean isShowTwitter() {
        return showTwitter;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowHmsLogin(boolean showHmsLogin) {
        this.showHmsLogin = showHmsLogin;
    }

    public boolean isShowHmsLogin() {
        return showHmsLogin;
    }

    public void setShowOPPOLogin(boolean showOPPOLogin) {
        this.showOPPOLogin = showOPPOLogin;
    }

    public boolean isShowOPPOLogin() {
        return showOPPOLogin;
    }

    public void setShowUname(boolean showUname) {
        this.showUname = showUname;
    }

    public void setShowLoginBind(boolean showLoginBind) {
        this.showLoginBind = showLoginBind;
    }

    public void setShowLoginSwitch(boolean showLoginSwitch) {
        this.showLoginSwitch = showLoginSwitch;
    }

    public void setShowAccount(boolean showAccount) {
        this.showAccount = showAccount;
    }

    public boolean isShowAccount() {
        return showAccount;
    }

    public void setShowRegister(boolean showRegister) {
        this.showRegister = showRegister;
    }

    public void setShowHelpDialog(boolean showHelpDialog) {
        this.showHelpDialog = showHelpDialog;
    }

    public boolean isShowHelpDialog() {
        return showHelpDialog;
    }

    public void setShowProtocol(boolean showProtocol) {
        this.showProtocol = showProtocol;
    }

    public boolean isShowProtocol() {
        return showProtocol;
    }

    public void setLoginQuickly(boolean loginQuickly) {
        this.loginQuickly = loginQuickly;
    }

    public boolean isLoginQuickly() {
        return loginQuickly;
    }

    public boolean isShowTouristButton() {
        return showTouristButton;
    }
}
