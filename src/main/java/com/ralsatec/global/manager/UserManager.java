/*
 * Static entry points for the SDK's account flows: tourist, third-party, account/password and
 * suid/password login, binding a third-party account to the current user, setting a password and
 * querying bind state. Most flows build a parameter map, send it with ApiClient, and handle the
 * reply in a callback. That callback stores the user in Global, reports a result code to the game
 * (0 success, -1 cancel, -2 failure, 3 logged out) and closes all dialogs. Pre-login during init
 * runs under the PRE_TOKEN status and hands on to SDKManager.startLogin when START_LOGIN is set.
 * Per-channel tokens cached in shared preferences let tryCachedLogin skip a fresh third-party
 * sign-in.
 */
package com.ralsatec.global.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.R;
import com.ralsatec.global.SDKManager;
import com.ralsatec.global.analyze.Analytics;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.bean.SdkUser;
import com.ralsatec.global.constants.ApiConstants;
import com.ralsatec.global.constants.PrefKeys;
import com.ralsatec.global.core.base.view.DialogNavigator;
import com.ralsatec.global.domain.ApiResult;
import com.ralsatec.global.domain.BindInfo;
import com.ralsatec.global.domain.LoginConfig;
import com.ralsatec.global.domain.LoginUser;
import com.ralsatec.global.global.GlobalFlags;
import com.ralsatec.global.global.GlobalHolder;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.httplibrary.DataCallback;
import com.ralsatec.global.httplibrary.InitRequester;
import com.ralsatec.global.httplibrary.InstanceCallback;
import com.ralsatec.global.service.LoginService;
import com.ralsatec.global.status.StatusManager;
import com.ralsatec.global.status.StatusType;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.ThirdController;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.ui.dialog.ProtocolNewDialog;
import com.ralsatec.global.utils.ApiClient;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.ContextUtils;
import com.ralsatec.global.utils.EventNotifier;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.Preconditions;
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相关的管理类（account）
 */
public class UserManager {

    private static final String TAG = "hgsdk." + UserManager.class.getName();

    /**
     * Same as loginThirdChannel. It is also the fallback when a cached-token login in
     * tryCachedLogin fails.
     */
    public static void startThirdLogin(Activity activity, ThirdChannel channel) {
        loginThirdChannel(activity, channel);
    }

    /**
     * Reached only for non-tourist channels, once their sign-in succeeds, to ask the server
     * whether that account is registered.
     */
    public static void onThirdLoginSucceed(Activity activity, ThirdChannel channel, LoginResult loginResult){
        checkRegister(activity , channel , loginResult);
    }

    /**
     * The token is the current SDK user's access token, which the bind request pairs with the new
     * third-party account.
     */
    public static void bindThirdWithToken(final Activity activity, final int userType, String token, final LoginResult loginResult){
        postThirdBind(activity ,userType , token , loginResult);
    }

    /**
     * 显示退出框
     */
    public static void showExitDialog(final Context context){
        // Only shows the protocol dialog with type exit_dialog, subject to the checks in
        // showProtocolDialog. initSdk calls this after a successful init.
        showProtocolDialog(context);
    }

    public static void bindAccount(final Activity activity, final int userType) {
        // Binding needs a logged-in user. Without one, the game gets bind code -2 with the
        // login-first message, dialogs close, and no sign-in starts.
        if (Global.getInstance().getLoginResult() == null) {
            Global.getInstance().noticeBindResult(-2, activity.getString(ResUtils.id(activity, R.string.hg_str_login_before)), 0);
            DialogNavigator.closeAll(activity);
            return;
        }

        final ThirdChannel channel = ThirdChannel.create(userType);

        // For an unsupported type the check is given a false condition, and if it returns, the
        // method ends without binding or notifying.
        if (channel == null) {
            Preconditions.check(channel != null, "userType is not support!");
            return;
        }

        bindThirdChannel(activity, channel);

    }

    /**
     * 检测用户是否已注册，未注册则回调注册状态；已注册则直接登录
     */
    public static void checkRegister(final Activity activity, final ThirdChannel channel, final LoginResult loginResult) {
        // Each extra entry is copied into a JSON object. An entry that JSONObject rejects, such as
        // a NaN double, is printed and left out, so the others are still sent.
        final Map<String, Object> extra = loginResult.getExtra();
        final JSONObject object = new JSONObject();
        for (Map.Entry<String, Object> entry : extra.entrySet()) {
            try {
                object.put(entry.getKey(), entry.getValue());
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userType", channel.getValueInt());
        params.put("cToken", loginResult.getAccessToken());
        params.put("cUid", loginResult.getOpenId());
        // cToken and cUid carry the third-party access token and open id, and extra carries the
        // JSON string built above.
        params.put("extra", object.toString());

        DataAnalyzeUtils.track(activity,"g_l_callcheck");
        // The JSON object goes to the callback so that the same extra string is cached, sent to
        // THIRD_LOGIN and used as the session key.
        ApiClient.request(activity, ApiConstants.ApiUrls.CHECK_REG.getUrl(), params, new ThirdLoginCheckCallback(loginResult , activity , channel , object));
    }

    public static void initSdk(final Context context) {

        // Silent pre-login is started before the init request is sent. A null holder skips it.
        if (GlobalHolder.getInstance() != null)
            if (GlobalHolder.getInstance().isSilentLogin()) {
                UserManager.preGetToken(context);
            }

        // The signature hash is used only in the failure report.
        final String sign = CommonUtils.getSignMd5Str(context);
        InitRequester.getInstance().requestInit(context,
                new DataCallback<LoginConfig>() {
                    @Override
                    public LoginConfig createResult() {
                        return new LoginConfig();
                    }

                    @Override
                    public void onSuccess(LoginConfig data, boolean isCache) {
                        Analytics.report(context, "g_init_start", "req_succ");
                        // 初始化成功，设置属性
                        CommonUtils.setInitFlags(data);
                        // The config flag is set only after the init flags from the reply are
                        // applied. On failure neither is set.
                        GlobalFlags.set(GlobalFlags.Type.Config);
                        UserManager.showExitDialog(context);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // 本次初始化失败，直接返回
                        Analytics.report(context,
                                "g_init_start", "req_err",
                                "req_hash", sign,
                                "req_code", errorCode,
                                "req_err", errorMsg);
                    }
                }
        );
    }

    /**
     * 带账号信息登录
     */
    public static void doLogin(Context context, SdkUser user) {

        // Maps the stored loginType to a channel. 0 runs a tourist login; 1, 2, 5, 8 and 10 map to
        // FB, GOOGLE, TWITTER, LINE and HMS_LOGIN; 9 and any other value give no channel.
        int loginTps = user.loginType;
        Logger.d("UserManager...doLogin loginType:" + loginTps);
        if (loginTps == 0) {
            loginTourist(context);
        } else {
            ThirdChannel channel = null;
            if (loginTps == 1)
                channel = ThirdChannel.FB;
            else if (loginTps == 2)
                channel = ThirdChannel.GOOGLE;
            else if (loginTps == 5)
                channel = ThirdChannel.TWITTER;
            else if (loginTps == 8)
                channel = ThirdChannel.LINE;
            else if (loginTps == 9)
                channel = null;
            else if (loginTps == 10)
                channel = ThirdChannel.HMS_LOGIN;

            // Only a mapped channel gets a silent THIRD_LOGIN with the saved token. Otherwise
            // PRE_TOKEN is removed here, since no callback will remove it.
            if (channel != null) {
                preLoginThird(context, user, channel);
            } else {
                // No silent login for this type: the game's login goes on to the login screens.
                StatusManager.getInstance().remove(StatusType.PRE_TOKEN);
            }
        }
    }


    public static void queryBindState(final Activity activity, final OnResultListener listener) {
        // Without a logged-in user the listener gets state -2 and the login-first message, and no
        // request is sent.
        if (Global.getInstance().getLoginResult() == null) {
            Intent data = new Intent();
            data.putExtra("state", -2);
            data.putExtra("msg", activity.getString(ResUtils.id(activity, R.string.hg_str_login_before)));
            if (listener != null) {
                listener.onResult(data);
            }
            return;
        }
        String accessToken = Global.getInstance().getLoginResult().getAccessToken();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("accessToken", accessToken);

        // Every outcome is delivered as an Intent with a state extra, 0 or -2. A null listener
        // just drops it.
        ApiClient.request(activity, ApiConstants.ApiUrls.QUERY_BIND.getUrl(), params, new DataCallback<BindInfo>() {
            @Override
            public BindInfo createResult() {
                return new BindInfo();
            }

            @Override
            public void onSuccess(BindInfo data, boolean isCache) {
                Intent result = new Intent();
                result.putExtra("state", 0);
                result.putExtra("msg", data.getMsg());
                // bindState holds the reply's raw JSON string, so the caller parses it.
                result.putExtra("bindState", data.getRawJson());
                if (listener != null) {
                    listener.onResult(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Intent data = new Intent();
                data.putExtra("state", -2);
                data.putExtra("msg", errorMsg);
                if (listener != null) {
                    listener.onResult(data);
                }
            }
        });
    }


    /**
     * 将上游直接传入的类型映射为具体的渠道
     */
    public static void loginByType(final Activity activity, final int loginType) {
        // Maps the type the game passes in to a channel. An unsupported type follows the same
        // check-and-return path as in bindAccount.
        final ThirdChannel channel = ThirdChannel.create(loginType);

        if (channel == null) {
            Preconditions.check(channel != null, "userType is not support!");
            return;
        }
        // When a cached token for this channel exists, a THIRD_LOGIN request is already sent and
        // the sign-in is skipped. The channel sign-in runs only when tryCachedLogin returns false.
        if (tryCachedLogin(activity, channel)) return;

        loginThirdChannel(activity, channel);
    }

    /**
     * 上游sdk初始化过程中调用预登录以获取令牌
     */
    public static void preGetToken(final Context context) {
        Logger.d("preGetToken");
        // PRE_TOKEN stays set until a pre-login callback removes it on success or failure, or
        // until doLogin removes it for an unmapped type. The success paths check START_LOGIN
        // against it.
        StatusManager.getInstance().add(StatusType.PRE_TOKEN);

        SdkUser sdkUser = null;
        // Takes the first history user with autoLogin set. With no list or no such user, a tourist
        // login runs instead.
        ArrayList<SdkUser> users = CommonUtils.getHistoryUserList(context);

        if (users != null) {
            Iterator<SdkUser> iterator = users.iterator();
            while (iterator.hasNext()) {
                SdkUser user = iterator.next();
                if (user.autoLogin) {
                    sdkUser = user;
                    break;
                }
            }
        }
        if (sdkUser == null) {
            loginTourist(context);
        } else {
            UserManager.doLogin(context, sdkUser);
        }
    }

    /**
     * 游客账号登录
     */
    public static void loginTourist(final Context context) {
        // The context is cast to Activity, so callers must pass one.
        ThirdController.loginThird((Activity) context, ThirdChannel.TOURIST,
                new OnLoginListener() {
                    @Override
                    public void onLoginFailed(final ThirdChannel channel, final String errorMsg) {
                        // Every outcome removes PRE_TOKEN first, so the pre-login is marked
                        // finished even on cancel or failure.
                        StatusManager.getInstance().remove(StatusType.PRE_TOKEN);
                        DataAnalyzeUtils.loginCallBack(context, "0", channel.getTag() , "0", "0", errorMsg);
                    }

                    @Override
                    public void onLoginCancel(final ThirdChannel channel) {
                        StatusManager.getInstance().remove(StatusType.PRE_TOKEN);
                        DataAnalyzeUtils.loginCallBack(context, "0", channel.getTag(), "0", "0", "cancel");
                    }

                    @Override
                    public void onLoginSucceed(final ThirdChannel channel, final LoginResult result) {
                        StatusManager.getInstance().remove(StatusType.PRE_TOKEN);
                        DataAnalyzeUtils.loginCallBack(context, "0", channel.getTag(), "0", "1", "success");
                        // The tourist channel puts the server's LoginUser in the result extras
                        // under login_result.
                        LoginUser curUser = (LoginUser) result.getExtra("login_result");

                        // The pre-token and stored user are set before noticeOnPreTokenListener
                        // fires, so listeners can read both.
                        Global.getInstance().setPreToken(curUser.getAccessToken());

                        String gameId = Global.getInstance().getGameId();
                        String extra = curUser.getSuid();
                        // The suid is saved as config info under the game id. It is saved again as
                        // the login suid and the SUID preference, along with LOGIN_TYPE.
                        ConfigUtil.saveConfigInfo(context, gameId, extra);

                        int type = channel.getValueInt();
                        curUser.setUserType(type);

                        DataAnalyzeUtils.track(context,"g_l_callcheck");
                        Global.getInstance().setLoginResult(curUser);
                        ConfigUtil.saveLoginSuid(context,Global.getInstance().getGameId(),curUser.getSuid());
                        ConfigUtil.writeConfig2SharedPreferences(context, PrefKeys.LOGIN_TYPE, curUser.getUserType());
                        ConfigUtil.writeConfig2SharedPreferences(context, PrefKeys.SUID, curUser.getSuid());

                        Global.getInstance().noticeOnPreTokenListener();
                        DataAnalyzeUtils.loginCheckCallBack(context, "0", channel.getTag(), "0", "1", "success");

                        // 尝试正式登录
                        if (StatusManager.getInstance().contains(StatusType.START_LOGIN)) {
                            // If the game asked to log in while pre-login was running, START_LOGIN
                            // is still set, and the formal login resumes now with the stored
                            // listener.
                            SDKManager.startLogin((Activity) context, Global.getInstance().getLoginListener());
                        }
                    }
                }
        );
    }
    /**
     * Returns true once a THIRD_LOGIN request with a cached token has been sent; the outcome
     * arrives later in the callback. False means no cached token, or OPPO_LOGIN, and the caller
     * must run the channel sign-in itself.
     */
    public static boolean tryCachedLogin(final Activity activity, final ThirdChannel channel) {
        // OPPO 渠道不使用本地缓存登录
        if (channel.getValueInt() == ThirdChannel.OPPO_LOGIN.getValueInt()) {
            return false;
        }
        final String prefs = "hg.account.type." + channel.getValueInt();
        // Reads the three keys written by ThirdLoginCheckCallback and commitUnRegLogin. For value
        // 2 they are hg.account.type.2, hg.account.type.2openid and hg.account.type.2extra.
        String accessToken = ConfigUtil.readConfigFromSharedPreferences(activity, prefs);
        String cUid = ConfigUtil.readConfigFromSharedPreferences(activity, prefs + "openid");
        String extra = ConfigUtil.readConfigFromSharedPreferences(activity, prefs + "extra");

        // Only the token is checked. A missing openid or extra is sent as read.
        if (StringUtils.isEmpty(accessToken)) {
            return false; // 无可用的本地缓存登录信息，则尝试第三方登录
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userType", channel.getValueInt());
        params.put("cToken", accessToken);
        params.put("cUid", cUid);
        params.put("extra", extra);
        final LoginUser user = new LoginUser();
        user.setUserType(channel.getValueInt());
        DataAnalyzeUtils.chooseLoginType(activity, "0", channel.getTag() , "0");
        ApiClient.request(activity, ApiConstants.ApiUrls.THIRD_LOGIN.getUrl(), params, new DataCallback<LoginUser>() {
            @Override
            public LoginUser createResult() {
                // The same pre-typed LoginUser is filled by the reply, so data in onSuccess
                // already carries the channel's user type.
                return user;
            }

            @Override
            public void onSuccess(final LoginUser data, final boolean isCache) {
                // A logged-out account reports code 3 without being stored. The cached token is
                // not cleared in that case.
                if (data.isLogout()) {
                    Global.getInstance().noticeLoginResult(3, data.getMsg());
                } else {
                    LoginService.getInstance(activity).onLoginSuccess();
                    Global.getInstance().setLoginResult(data);
                    Global.getInstance().noticeLoginResult(0, data.getMsg());
                }
                DialogNavigator.closeAll(activity);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Any failure of the cached-token request falls back to a fresh sign-in on the
                // same channel. The cached keys stay as they were.
                startThirdLogin(activity ,channel);
            }
        });
        return true;
    }


    public static void bindThirdChannel(final Activity activity, final ThirdChannel channel) {
        // On success the new sign-in is bound to the current user. Cancel and failure report bind
        // codes -1 and -2 and close all dialogs.
        ThirdController.loginThird(activity, channel, new OnLoginListener() {
            @Override
            public void onLoginCancel(ThirdChannel channel) {
                Global.getInstance().noticeBindResult(-1, null, 0);
                DialogNavigator.closeAll(activity);
            }

            @Override
            public void onLoginFailed(ThirdChannel channel, String errMsg) {
                Global.getInstance().noticeBindResult(-2, errMsg, 0);
                DialogNavigator.closeAll(activity);
            }

            @Override
            public void onLoginSucceed(ThirdChannel channel, LoginResult result) {
                // The current login result is read again when the sign-in returns, so the user
                // must still be logged in at that point.
                bindThirdWithToken(activity, channel.getValueInt(), Global.getInstance().getLoginResult().getAccessToken(), result);
            }
        });
    }

    /**
     * 第三方账号登录
     */
    public static void loginThirdChannel(final Activity activity, final ThirdChannel channel) {
        // The login-type choice is reported before the sign-in starts, and each outcome reports
        // its own login callback.
        DataAnalyzeUtils.chooseLoginType(activity,"0", channel.getTag() , "0" );
        ThirdController.loginThird(activity, channel, new OnLoginListener() {
            @Override
            public void onLoginFailed(final ThirdChannel channel, final String errMsg) {
                DataAnalyzeUtils.loginCallBack(activity, "0", channel.getTag(), "0", "0", errMsg);
                // Only channel value 8 has its stored token cleared when the sign-in fails.
                if (channel.getValueInt() == 8) {
                    //清空缓存
                    ConfigUtil.clearLineToken(activity, Global.getInstance().getGameId());
                }
                Global.getInstance().noticeLoginResult(-2, errMsg);
                DialogNavigator.closeAll(activity);
            }

            @Override
            public void onLoginCancel(final ThirdChannel channel) {
                DataAnalyzeUtils.loginCallBack(activity, "0", channel.getTag(), "0", "0", "cancel");
                Global.getInstance().noticeLoginResult(-1, null);
                DialogNavigator.closeAll(activity);
            }

            @Override
            public void onLoginSucceed(final ThirdChannel channel, final LoginResult result) {
                DataAnalyzeUtils.loginCallBack(activity, "0", channel.getTag(), "0", "1", "success");
                // Runs for every successful sign-in, before the tourist checks below and before
                // any registration check.
                LoginService.getInstance(activity).onLoginSuccess();
                // A tourist sign-in already carries the server's LoginUser in login_result, so it
                // is finished here. Other channels still go on to the registration check.
                if (channel == ThirdChannel.TOURIST) {
                    final LoginUser curUser = (LoginUser) result.getExtra("login_result");
                    // Server code 1 is reported to the game as failure -2 with the server message.
                    if (curUser.getCode() == 1) {
                        Global.getInstance().noticeLoginResult(-2, curUser.getMsg());
                        DialogNavigator.closeAll(activity);
                        return;
                    } else if (curUser.isLogout()) {
                        Global.getInstance().noticeLoginResult(3, curUser.getMsg());
                        DialogNavigator.closeAll(activity);
                        return;
                    } else {
                        DataAnalyzeUtils.track(activity,"g_l_callcheck");
                        // Reads the same login_result object as curUser again.
                        LoginUser loginUser = (LoginUser) result.getExtra("login_result");
                        String gameId = Global.getInstance().getGameId();
                        String extra = loginUser.getSuid();
                        ConfigUtil.saveConfigInfo(activity, gameId, extra);
                        int type = channel.getValueInt();
                        loginUser.setUserType(type);
                        Global.getInstance().setLoginResult(loginUser);
                        Global.getInstance().noticeLoginResult(0, loginUser.getMsg());
                        DataAnalyzeUtils.loginCheckCallBack(activity, "0", channel.getTag(), "0", "1", "success");
                        DialogNavigator.closeAll(activity);
                        return;
                    }
                }
                // Non-tourist channels continue to checkRegister, whose callback decides between
                // the unregistered path and THIRD_LOGIN.
                onThirdLoginSucceed(activity ,channel ,result);
            }
        });
    }


    public static void postThirdBind(final Activity activity ,final int userType, String token ,final LoginResult loginResult) {
        // Extras that JSONObject rejects are printed and dropped, as in checkRegister.
        JSONObject extra = new JSONObject();
        Map<String, Object> loginExtra = loginResult.getExtra();
        for (Map.Entry<String, Object> entry : loginExtra.entrySet()) {
            try {
                extra.put(entry.getKey(), entry.getValue());
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }


        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userType", userType);
        // accessToken identifies the current SDK user, while cToken and cUid identify the
        // third-party account being bound to it.
        params.put("accessToken", token);
        params.put("cToken", loginResult.getAccessToken());
        params.put("cUid", loginResult.getOpenId());
        params.put("extra", extra.toString());

        ApiClient.request(activity, ApiConstants.ApiUrls.THIRD_BIND.getUrl(), params, new DataCallback<LoginUser>() {
            @Override
            public LoginUser createResult() {
                LoginUser loginUser = new LoginUser();
                return loginUser;
            }

            @Override
            public void onSuccess(LoginUser data, boolean isCache) {
                // 绑定成功以后，清除本地账号的信息 ,清空

                ConfigUtil.clear(activity, Global.getInstance().getGameId());

                // Global's login result is updated with the reply rather than replaced by a new
                // one.
                Global.getInstance().updateLoginResult(data);
                // The bind result carries the requested userType on success and 0 on failure.
                Global.getInstance().noticeBindResult(0, data.getMsg(), userType);
                CommonUtils.setHideTourist();
                //绑定后清理本地游客数据
                CommonUtils.removeTouristCacheAfterBind(activity, data.getSuid());
                // The suid from the bind reply becomes the saved login suid, replacing the one
                // cleared above.
                ConfigUtil.saveLoginSuid(activity, Global.getInstance().getGameId(), data.getSuid());
                ConfigUtil.writeConfig2SharedPreferences(activity, PrefKeys.LOGIN_TYPE, data.getUserType());
                ConfigUtil.writeConfig2SharedPreferences(activity, PrefKeys.SUID, data.getSuid());

                DialogNavigator.closeAll(activity);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Global.getInstance().noticeBindResult(-2, errorMsg, 0);
                DialogNavigator.closeAll(activity);
            }
        });

    }

    /**
     * Silent login with a history user's saved token during pre-login. Success only sets the
     * pre-token, stores the user and saves preferences. No login result is reported, and no dialog
     * is closed.
     */
    public static void preLoginThird(final Context context, final SdkUser sdkUser, final ThirdChannel channel) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userType", channel.getValueInt());
        params.put("cToken", sdkUser.token);
        params.put("cUid", sdkUser.openId);
        params.put("extra", sdkUser.extra);
        final LoginUser loginUser = new LoginUser();
        loginUser.setUserType(channel.getValueInt());
        ApiClient.request(context, ApiConstants.ApiUrls.THIRD_LOGIN.getUrl(), params, new DataCallback<LoginUser>() {
            @Override
            public LoginUser createResult() {
                // The pre-typed LoginUser is filled by the reply, so data.getUserType() below is
                // the channel value saved as LOGIN_TYPE.
                return loginUser;
            }

            @Override
            public void onSuccess(LoginUser data, boolean isCache) {
                StatusManager.getInstance().remove(StatusType.PRE_TOKEN);
                DataAnalyzeUtils.loginCallBack(context, "0", channel.getTag(), "0", "1", "success");
                Global.getInstance().setPreToken(data.getAccessToken());
                DataAnalyzeUtils.track(context, "g_l_callcheck");
                Global.getInstance().setLoginResult(data);
                ConfigUtil.saveLoginSuid(context, Global.getInstance().getGameId(), data.getSuid());
                ConfigUtil.writeConfig2SharedPreferences(context, PrefKeys.LOGIN_TYPE, data.getUserType());
                ConfigUtil.writeConfig2SharedPreferences(context, PrefKeys.SUID, data.getSuid());

                Global.getInstance().noticeOnPreTokenListener();
                DataAnalyzeUtils.loginCheckCallBack(context, "0", channel.getTag(), "0", "1", "success");
                // 尝试正式登录
                if (StatusManager.getInstance().contains(StatusType.START_LOGIN)) {
                    // Resumes the formal login if the game asked for it while pre-login was
                    // running, as in loginTourist.
                    SDKManager.startLogin((Activity) context, Global.getInstance().getLoginListener());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Failure only ends the pre-login and reports analytics. The game is not notified.
                StatusManager.getInstance().remove(StatusType.PRE_TOKEN);
                DataAnalyzeUtils.loginCallBack(context, "0", channel.getTag(), "0", "0", errorMsg);
            }

        });
    }

    /**
     * 未注册的用户登录
     */
    public static void commitUnRegLogin(final Activity activity) {
        // Finishes a login parked by ThirdLoginCheckCallback when the check reported an
        // unregistered account. The parked sign-in is sent to THIRD_LOGIN with the channel's
        // stored token.
        final LoginResult loginResult = Global.getInstance().getUnRegLoginResult();
        // Without a parked result the game gets -2 with no message, and nothing is sent.
        if (loginResult == null) {
            Global.getInstance().noticeLoginResult(-2, null);
            return;
        }

        final Map<String, Object> extra = loginResult.getExtra();
        final JSONObject object = new JSONObject();
        for (Map.Entry<String, Object> entry : extra.entrySet()) {
            try {
                object.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The token is cached under the per-channel keys that tryCachedLogin reads. This happens
        // before the request, so the cache is written even if the request fails.
        String prefs = "hg.account.type." + loginResult.getChannel().getValueInt();
        ConfigUtil.writeConfig2SharedPreferences(activity, prefs , loginResult.getAccessToken());
        ConfigUtil.writeConfig2SharedPreferences(activity, prefs + "openid" , loginResult.getOpenId());
        ConfigUtil.writeConfig2SharedPreferences(activity, prefs + "extra" , object.toString());

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userType", loginResult.getChannel().getValueInt());
        params.put("cToken", loginResult.getAccessToken());
        params.put("cUid", loginResult.getOpenId());
        params.put("extra", object.toString());

        final LoginUser user = new LoginUser();
        user.setUserType(loginResult.getChannel().getValueInt());
        ApiClient.request(activity, ApiConstants.ApiUrls.THIRD_LOGIN.getUrl(), params, new DataCallback<LoginUser>() {
            @Override
            public LoginUser createResult() {
                return user;
            }

            @Override
            public void onSuccess(LoginUser data, boolean isCache) {
                // As in ThirdLoginRegCallback, the sign-in result and extra JSON are attached to
                // the reply before it is stored.
                data.setLoginResult(loginResult);
                data.setSessionKey(object.toString());
                Global.getInstance().setLoginResult(data);
                Global.getInstance().noticeLoginResult(0, data.getMsg());
                // The parked result is cleared on both outcomes so it is used only once. No logout
                // check runs and no dialog is closed here.
                Global.getInstance().setUnRegLoginResult(null);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Global.getInstance().noticeLoginResult(-2, errorMsg);
                Global.getInstance().setUnRegLoginResult(null);
            }
        });
    }

    /**
     * 设置密码
     */
    public static void setPassword(final Activity activity, final String pwd, final OnResultListener listener) {
        // Without a logged-in user the listener gets state -2 and the login-first message, and no
        // request is sent.
        if (Global.getInstance().getLoginResult() == null) {
            Intent data = new Intent();
            data.putExtra("state", -2);
            data.putExtra("msg", activity.getString(ResUtils.id(activity, R.string.hg_str_login_before)));
            if (listener != null) {
                listener.onResult(data);
            }
            return;
        }
        String accessToken = Global.getInstance().getLoginResult().getAccessToken();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("accessToken", accessToken);
        params.put("password", pwd);

        ApiClient.request(activity, ApiConstants.ApiUrls.SET_PWD.getUrl(), params, new DataCallback<ApiResult>() {
            @Override
            public ApiResult createResult() {
                return new ApiResult();
            }

            @Override
            public void onSuccess(ApiResult data, boolean isCache) {
                // On success the current user's password status is set to 1, even when there is no
                // listener to tell.
                Global.getInstance().getLoginResult().setPwdStatus(1);
                if (listener != null) {
                    Intent result = new Intent();
                    result.putExtra("state", 0);
                    result.putExtra("msg", data.getMsg());
                    listener.onResult(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (listener != null) {
                    Intent data = new Intent();
                    data.putExtra("state", -2);
                    data.putExtra("msg", errorMsg);
                    listener.onResult(data);
                }
            }
        });
    }

    public static void showProtocolDialog(final Context context) {
        // Shows nothing unless the protocol flag is on, the context is valid, and PAGE_PROTOCOL is
        // not already in the status set.
        if (!Global.getInstance().isShowProtocol() || ContextUtils.isInvalid(context) ||
                StatusManager.getInstance().contains(StatusType.PAGE_PROTOCOL)) {
            return;
        }

        // The context is cast to Activity, so callers reaching this point must pass one.
        final Activity activity = (Activity) context;
        final DialogNavigator.DialogParams<String, Object> params = DialogNavigator.newParams();
        params.put("type", "exit_dialog");
        params.put("K_THIRD", 0);
        // The dialog gets type exit_dialog and K_THIRD 0 through the navigator params.
        DialogNavigator.showDialog(activity, ProtocolNewDialog.class, params, false);
    }
    /**
     * 执行账号密码登录
     */
    public static void loginWithAccount(
            final Activity activity,
            final String loginName,
            final String pwd,
            final OnResultListener listener) {
        DataAnalyzeUtils.track(activity, "startLoginWithAccount");

        // The login type is reported as account before the request, and the outcome is reported
        // through loginCallBack.
        DataAnalyzeUtils.chooseLoginType(activity, "0", "account", "0");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("loginName", loginName);
        params.put("password", pwd);

        ApiClient.request(activity, ApiConstants.ApiUrls.ACCOUNT_PSD_LOGIN.getUrl(), params,
                new InstanceCallback<LoginUser>(LoginUser.class) {
                    @Override
                    public void onSuccess(LoginUser user, boolean isCache) {
                        // Everything done on success, including saving preferences and storing the
                        // user, happens inside this listener check.
                        if (listener != null) {
                            Intent data = new Intent();
                            data.putExtra("state", 0);
                            data.putExtra("msg", user.getMsg());
                            if (user != null) {
                                data.putExtra("uid", user.getSuid());
                                data.putExtra("token", user.getAccessToken());
                                data.putExtra("userType", user.getUserType());
                                data.putExtra("pwdStatus", user.getPwdStatus());

                                String gameId = Global.getInstance().getGameId();
                                String extra = user.getSuid();
                                ConfigUtil.saveLoginSuid(activity, gameId, extra);
                                // Account logins are stored as type 9 in preferences and on the
                                // user. doLogin maps 9 to no channel, so a saved account user gets
                                // no silent pre-login.
                                ConfigUtil.writeConfig2SharedPreferences(activity, PrefKeys.LOGIN_TYPE, 9);
                                ConfigUtil.writeConfig2SharedPreferences(activity, PrefKeys.LOGIN_NAME, loginName);

                                SdkUser sdkUser = new SdkUser();
                                sdkUser.loginType = 9;
                                sdkUser.suid = extra;
                                sdkUser.account = loginName;
                                // The SDK user cache entry keeps the account name and password
                                // next to the suid.
                                sdkUser.password = pwd;
                                Global.getInstance().updateSdkUserCache(sdkUser);

                                // The login success event is posted before the user is stored in
                                // Global below.
                                EventNotifier.post(EventNotifier.Event.LOGIN_SUCCESS);

                                user.setUserType(9);
                                Global.getInstance().setLoginResult(user);
                            }
                            listener.onResult(data);

                            DataAnalyzeUtils.loginCallBack(activity, "0", "account", "0", "1", "success");
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        Intent data = new Intent();
                        data.putExtra("state", -2);
                        data.putExtra("msg", message);
                        if (listener != null) {
                            listener.onResult(data);
                        }
                        DataAnalyzeUtils.loginCallBack(activity, "0", "account", "0", "0", message);
                    }
                });
    }

    /**
     * 执行用户名密码登
     */
    public static void loginWithSuid(
            final Activity activity,
            final String uid,
            final String pwd,
            final OnResultListener listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("suid", uid);
        params.put("password", pwd);

        ApiClient.request(activity, ApiConstants.ApiUrls.UN_NAME_LOGIN.getUrl(), params,
                new InstanceCallback<LoginUser>(LoginUser.class) {
                    @Override
                    public void onSuccess(LoginUser user, boolean isCache) {
                        if (listener != null) {
                            Intent data = new Intent();
                            data.putExtra("state", 0);
                            data.putExtra("msg", user.getMsg());
                            if (user != null) {
                                data.putExtra("uid", user.getSuid());
                                data.putExtra("token", user.getAccessToken());
                                data.putExtra("userType", user.getUserType());
                                data.putExtra("pwdStatus", user.getPwdStatus());

                                String gameId = Global.getInstance().getGameId();
                                String extra = user.getSuid();
                                ConfigUtil.saveLoginSuid(activity, gameId, extra);

                                // Suid logins are stored as type 6. doLogin also maps 6 to no
                                // channel.
                                ConfigUtil.writeConfig2SharedPreferences(activity, PrefKeys.LOGIN_TYPE, 6);
                                ConfigUtil.writeConfig2SharedPreferences(activity, PrefKeys.SUID, extra);
                                EventNotifier.post(EventNotifier.Event.LOGIN_SUCCESS);

                                user.setUserType(6);
                                Global.getInstance().setLoginResult(user);
                            }
                            listener.onResult(data);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        Intent data = new Intent();
                        data.putExtra("state", -2);
                        data.putExtra("msg", message);
                        if (listener != null) {
                            listener.onResult(data);
                        }
                    }
                });
    }

    /**
     * 发起账号登录
     */
    public static void startLoginByType(final Activity activity, final int loginType) {
        // 第三方账号登录
        final ThirdChannel channel = ThirdChannel.create(loginType);

        // An unsupported type follows the same check-and-return path as in loginByType.
        if (channel == null) {
            Preconditions.check(channel != null, "userType is not support!");
            return;
        }
        // Unlike loginByType, this skips the cached-token attempt and always runs the channel
        // sign-in.
        loginThirdChannel(activity, channel);
    }
}
