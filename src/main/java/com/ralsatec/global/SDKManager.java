/*
 * Static entry point through which the game drives the overseas SDK. init must come first: it
 * keeps the Config, gives Global and the HTTP client a context, and starts the user and
 * store-purchase work. Login, bind and pay calls store the caller's listener on the Global
 * singleton, then open a screen through DialogNavigator or ParamMap or send a request through
 * ApiClient. Answers return through Global's notice methods or a DataCallback as an Intent with
 * state and msg. Account and pay calls need Global's login result and fail with state -2 or a
 * toast without it.
 */
package com.ralsatec.global;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ralsatec.global.constants.ApiConstants;
import com.ralsatec.global.core.base.view.DialogNavigator;
import com.ralsatec.global.core.layout.manager.ParamMap;
import com.ralsatec.global.domain.ApiResult;
import com.ralsatec.global.domain.LoginUser;
import com.ralsatec.global.domain.PayTypeList;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.global.GlobalFlags;
import com.ralsatec.global.global.GlobalHolder;
import com.ralsatec.global.httplibrary.DataCallback;
import com.ralsatec.global.httplibrary.HttpUtils;
import com.ralsatec.global.httplibrary.SdkConfig;
import com.ralsatec.global.manager.UserManager;
import com.ralsatec.global.status.StatusManager;
import com.ralsatec.global.status.StatusType;
import com.ralsatec.global.third.billing.GoogleBilling;
import com.ralsatec.global.third.pay.PayGroup;
import com.ralsatec.global.ui.dialog.BindDialog;
import com.ralsatec.global.ui.dialog.LoginDialog;
import com.ralsatec.global.ui.dialog.LoginHistoryDialog;
import com.ralsatec.global.ui.dialog.LoginQuicklyDialog;
import com.ralsatec.global.ui.dialog.SuidPsdLogin;
import com.ralsatec.global.ui.dialog.UploadLogcatDialog;
import com.ralsatec.global.ui.layout.PayListLayout;
import com.ralsatec.global.utils.ApiClient;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.Logger;

import java.util.HashMap;
import java.util.List;

/**
 * Entry point of the overseas SDK.
 */
public class SDKManager {
    private static final String TAG = "hgsdk.SDKManager";
    private static final String VERSION_NAME = "4.4.1";
    /** The cancellation page ends on this path once the server has marked the account. */
    private static final String CANCELLATION_DONE = "/cancel/done";

    /**
     * Default instance until init replaces it with the one passed in; settings made on getConfig()
     * before init are kept only when that same object is given to init.
     */
    private static Config config = new Config();

    public static String getVersionName() {
        return VERSION_NAME;
    }

    /**
     * The settings to fill before init.
     */
    public static Config getConfig() {
        return config;
    }

    /**
     * Starts the SDK: network client, the init request (login ways, links, protocol dialog),
     * the silent login when configured, and the timers that report unfinished store purchases.
     */
    public static void init(Activity activity, Config config) {
        Logger.d(TAG, "init gameId:" + config.getGameId());
        SDKManager.config = config;
        Global.getInstance().setApplicationContext(activity);
        GlobalHolder.init(config);
        SdkConfig sdkConfig = new SdkConfig();
        // The HTTP client gets the application context rather than the activity, so it keeps no
        // reference to a screen that may be finished.
        sdkConfig.context = activity.getApplicationContext();
        HttpUtils.getInstance().setConfig(sdkConfig);
        UserManager.initSdk(activity);
        GoogleBilling.startQueryTimer(activity);
        CommonUtils.checkPurchaseTable(activity);
    }

    public static void setAccountCancellationListener(OnResultListener listener) {
        Global.getInstance().setAccountCancellationListener(listener);
    }

    public static void setPreTokenListener(OnResultListener listener) {
        Global.getInstance().setPreTokenListener(listener);
    }

    // ---- login ----

    /**
     * Login of the game. While the silent login is still running, the answer waits for it.
     */
    public static void quickLogin(Activity activity, OnResultListener listener) {
        // A silent login with the pre-token is still running: the listener waits on Global, and
        // START_LOGIN records that the game asked, instead of opening a second login now.
        if (StatusManager.getInstance().contains(StatusType.PRE_TOKEN)) {
            Global.getInstance().setLoginListener(listener);
            StatusManager.getInstance().add(StatusType.START_LOGIN);
            return;
        }
        startLogin(activity, listener);
    }

    /**
     * Answers with the account already logged in (not one being cancelled), else opens the login
     * screens: the history of accounts used on this device, else the quick (tourist) login when
     * the init answer asks for it, else the login ways.
     */
    public static void startLogin(Activity activity, OnResultListener listener) {
        // Clears the mark quickLogin sets while it waits, whether or not it was set.
        StatusManager.getInstance().remove(StatusType.START_LOGIN);
        Global.getInstance().setLoginListener(listener);
        Global.getInstance().requestLogin();
        LoginUser user = Global.getInstance().getLoginResult();
        // A user flagged logout goes to the login screens again; accountUnCancellation clears that
        // flag when the server accepts, so the next call answers with the account at once.
        if (user != null && !user.isLogout()) {
            Global.getInstance().noticeLoginResult(0, user.getMsg());
            return;
        }
        showLoginScreen(activity);
    }

    /**
     * Login with one way (a ThirdChannel value) from a login screen; the result goes to the listener
     * and to the login request in progress.
     */
    public static void startLogin(Activity activity, int loginType, OnResultListener listener) {
        // Unwraps a wrapper left by an earlier screen login so wrappers never nest. Example: the
        // game set G, and a first screen login sets (S1, G); a second one reads that wrapper,
        // takes G and sets (S2, G), so S1 is no longer called and G hears the result once.
        OnResultListener gameListener = Global.getInstance().getLoginListener();
        if (gameListener instanceof ScreenLoginListener) {
            gameListener = ((ScreenLoginListener) gameListener).gameListener;
        }
        Global.getInstance().setLoginListener(new ScreenLoginListener(listener, gameListener));
        Global.getInstance().requestLogin();
        UserManager.loginByType(activity, loginType);
    }

    /**
     * The result of a login started from a login screen: to the screen, then to the game.
     */
    private static class ScreenLoginListener implements OnResultListener {
        private final OnResultListener screenListener;
        private final OnResultListener gameListener;

        ScreenLoginListener(OnResultListener screenListener, OnResultListener gameListener) {
            this.screenListener = screenListener;
            this.gameListener = gameListener;
        }

        @Override
        public void onResult(Intent result) {
            // The screen listener is called without a null check, so callers must pass one; the
            // game listener may be null and is then skipped.
            screenListener.onResult(result);
            if (gameListener != null) {
                gameListener.onResult(result);
            }
        }
    }

    public static void startLoginWithSuid(Activity activity, String suid, String password, OnResultListener listener) {
        UserManager.loginWithSuid(activity, suid, password, listener);
    }

    /**
     * Opens the account + password page; its result goes to the listener.
     */
    public static void accountPasswordLogin(Activity activity, OnResultListener listener) {
        Global.getInstance().setSuidPasswordListener(listener);
        DialogNavigator.DialogParams<String, Object> params = DialogNavigator.newParams();
        params.put("key_overlay", true);
        DialogNavigator.showDialog(activity, SuidPsdLogin.class, params);
    }

    /**
     * Opens the login screens for another account; the current login stays until another one succeeds.
     */
    public static void switchAccount(Activity activity, OnResultListener listener) {
        // Closing every dialog first matters because showLoginScreen returns at once while a login
        // dialog is showing; without it a switch made from an open login screen would open
        // nothing.
        DialogNavigator.closeAll(activity);
        Global.getInstance().setLoginListener(listener);
        Global.getInstance().requestLogin();
        showLoginScreen(activity);
    }

    public static void loginOut(Activity activity) {
        Logger.d(TAG, "loginOut");
        Global.getInstance().clearLogin();
    }

    private static void showLoginScreen(Activity activity) {
        // One login dialog at a time: a call while one shows opens nothing and sends no answer.
        if (Global.getInstance().isLoginDialogShowing()) {
            return;
        }
        // The login ways come with the init answer; without it there is nothing to offer yet.
        if (!GlobalFlags.isSet(GlobalFlags.Type.Config)) {
            Global.getInstance().noticeLoginResult(-2, activity.getString(R.string.hg_sdk_init_unfinished));
            return;
        }
        List<?> history = CommonUtils.getHistoryUserList(activity);
        // Example: two saved accounts on the device give the history dialog whatever the quick
        // flag says; no history and the quick flag set give the quick dialog; otherwise the plain
        // login dialog.
        Class<?> dialog = history != null && !history.isEmpty() ? LoginHistoryDialog.class
                : Global.getInstance().isLoginQuickly() ? LoginQuicklyDialog.class : LoginDialog.class;
        DialogNavigator.showDialog(activity, dialog, DialogNavigator.newParams());
    }

    // ---- account ----

    /**
     * Binds the logged-in account to a third party (the bind screen).
     */
    public static void startBind(Activity activity) {
        LoginUser user = Global.getInstance().getLoginResult();
        // Without a login the bind screen is not opened, and the failure goes through Global's
        // bind notice with state -2.
        if (user == null) {
            Global.getInstance().noticeBindResult(-2, activity.getString(R.string.hg_str_login_before), 0);
            return;
        }
        DialogNavigator.DialogParams<String, Object> params = DialogNavigator.newParams();
        params.put("key_overlay", true);
        params.put("key_not_show", user.getBind());
        DialogNavigator.showDialog(activity, BindDialog.class, params);
    }

    /**
     * Shows the server's cancellation page for the logged-in account. Once the server has marked
     * the account, the login is cleared and the account-cancellation listener is told.
     */
    public static void accountCancellation(final Activity activity) {
        LoginUser user = Global.getInstance().getLoginResult();
        if (user == null) {
            CommonUtils.showToast(activity, activity.getString(R.string.hg_str_login_before), Toast.LENGTH_SHORT);
            return;
        }
        String logoutUrl = Global.getInstance().getLogoutUrl();
        // TextUtils.isEmpty treats null and empty alike, so a missing link stops here with a toast
        // and no page opens.
        if (TextUtils.isEmpty(logoutUrl)) {
            CommonUtils.showToast(activity, activity.getString(R.string.hg_sdk_logout_url_empty), Toast.LENGTH_SHORT);
            return;
        }
        // appendQueryParameter encodes the token and game id and keeps any query the configured
        // link already has.
        String url = Uri.parse(logoutUrl).buildUpon()
                .appendQueryParameter("accessToken", user.getAccessToken())
                .appendQueryParameter("gameId", Global.getInstance().getGameId())
                .build().toString();
        // Full-screen dialog hosting the page; if the player closes it before the done path loads,
        // nothing is cleared and no listener is told.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        WebView webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                // Checked on every finished page with a substring test, so the path may appear
                // anywhere in the URL, including its query.
                if (pageUrl != null && pageUrl.contains(CANCELLATION_DONE)) {
                    dialog.dismiss();
                    Global.getInstance().noticeAccountCancelled();
                }
            }
        });
        dialog.setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
        webView.loadUrl(url);
    }

    /**
     * Withdraws the cancellation of the account on the server.
     */
    public static void accountUnCancellation(Activity activity, final OnResultListener listener) {
        LoginUser user = Global.getInstance().getLoginResult();
        if (user == null) {
            // Answered at once on the calling thread with state -2; no request is sent.
            Intent data = new Intent();
            data.putExtra("state", -2);
            data.putExtra("msg", activity.getString(R.string.hg_str_login_before));
            listener.onResult(data);
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("accessToken", user.getAccessToken());
        ApiClient.request(activity, ApiConstants.ApiUrls.UN_CANCELLATION.getUrl(), params, new DataCallback<ApiResult>() {
            @Override
            public ApiResult createResult() {
                return new ApiResult();
            }

            @Override
            public void onSuccess(ApiResult data, boolean isCache) {
                Intent result = new Intent();
                if (data.getCode() == 0) {
                    // Success clears the logout flag on the current login result, so startLogin
                    // answers with this account again instead of showing the login screens.
                    Global.getInstance().getLoginResult().setLogout(false);
                    result.putExtra("state", 0);
                } else {
                    result.putExtra("state", -2);
                }
                // The server's message is passed on in both the success and the failure branch; a
                // transport failure passes the error text instead.
                result.putExtra("msg", data.getMsg());
                listener.onResult(result);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Intent result = new Intent();
                result.putExtra("state", -2);
                result.putExtra("msg", errorMsg);
                listener.onResult(result);
            }
        });
    }

    // ---- pay ----

    /**
     * Pay for an order: the pay ways come from the server, the player picks one in the pay list.
     * The result reaches the listener (state 0 with orderId/amount/currency, -1 cancel, -2 fail).
     */
    public static void pay(final Activity activity, final OrderInfo orderInfo, OnResultListener listener) {
        // Stored before the login check so even the not-logged-in answer reaches this caller; it
        // also replaces any listener an earlier pay left.
        Global.getInstance().setPayListener(listener);
        LoginUser user = Global.getInstance().getLoginResult();
        if (user == null) {
            Global.getInstance().noticePayResult(-2, activity.getString(R.string.hg_str_login_before));
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("accessToken", user.getAccessToken());
        // The server is asked for the pay ways available for this goods id under the logged-in
        // account.
        params.put("goodsId", orderInfo.getGoodsId());
        ApiClient.request(activity, ApiConstants.ApiUrls.PAY_TYPE_LIST.getUrl(), params, new DataCallback<PayTypeList>() {
            @Override
            public PayTypeList createResult() {
                return new PayTypeList();
            }

            @Override
            public void onSuccess(PayTypeList data, boolean isCache) {
                // Only a null list fails here, with the server's message; an empty list still
                // opens the pay list layout.
                if (data.payTypes == null) {
                    Global.getInstance().noticePayResult(-2, data.getMsg());
                    return;
                }
                ParamMap.Params<String, Object> layoutParams = ParamMap.newParams();
                layoutParams.put("data", orderInfo);
                // Pay ways are grouped by channel before the layout shows them; the layout
                // receives the original order under data.
                layoutParams.put("channels", PayGroup.groupByChannel(data.payTypes, activity));
                ParamMap.showLayout(activity, PayListLayout.class, layoutParams, true);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Global.getInstance().noticePayResult(-2, errorMsg);
            }
        });
    }

    /**
     * Extend 17: looks for store purchases not yet delivered and shows what was found.
     */
    public static void queryTicket(Activity activity) {
        GoogleBilling.queryOwnedPurchases(activity, true);
    }

    /**
     * Extend 20: the page that uploads the recent SDK log with an issue report.
     */
    public static void uploadIssues(Activity activity) {
        DialogNavigator.showDialog(activity, UploadLogcatDialog.class, DialogNavigator.newParams());
    }
}
