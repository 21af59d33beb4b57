/*
 * Implements the game-side IUserBase by driving SDKManager's login and logout and translating the
 * outcomes into RalsaTec's login, logout and switch-account listeners. Login results arrive
 * asynchronously in an Intent whose "state" extra selects success, failure or cancel. On success,
 * a UserInfo is built, kept in this singleton and passed to RalsaTec.huLogin along with the
 * listener that should hear the final result. Sdk also calls in here for account switching and
 * account cancellation, so both singletons share these callback paths.
 */
package com.ralsatec.channel.ultraglobal;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ralsatec.RalsaTec;
import com.ralsatec.base.IUserBase;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.SDKManager;

public class User implements IUserBase {

    private static volatile User instance = null;
    public String TAG = Sdk.TAG_PRE + "user";
    /**
     * Replaced on every successful login or account switch with the latest uid and token.
     */
    private UserInfo userInfo = null;

    private User() {
    }

    public static User getInstance() {
        if (instance == null) {
            synchronized (User.class) {
                if (instance == null) {
                    instance = new User();
                }
            }
        }
        return instance;
    }

    /**
     * 获取渠道登录信息
     *
     * @return 渠道登录信息
     */
    @Override
    public String getChannelLoginParams() {
        // Returns null, so this channel supplies no extra login parameters.
        return null;
    }

    /**
     * 渠道登录
     *
     * @param activity 调用渠道接口必须传入该参数
     */
    @Override
    public void login(final Activity activity) {
        Log.d(TAG, "login");
        try {
            //收到渠道登录成功的回调再调 loginSuccess()
            SDKManager.quickLogin(activity, new OnResultListener() {
                @Override
                public void onResult(Intent result) {
                    if (result == null) {
                        loginFailed("登录失败：result is null");
                    } else {
                        // Unlike the handlers in Sdk, every state other than 0 and -2 is reported
                        // as cancel here, including a missing extra, which defaults to -1.
                        int state = result.getIntExtra("state", -1);
                        if (state == 0) { //成功
                            String uid = result.getStringExtra("uid");
                            String token = result.getStringExtra("token");
                            // The channel result carries no nickname, so the username is passed as
                            // empty.
                            loginSuccess(activity, uid, "", token);
                        } else if (state == -2) { //失败
                            String msg = result.getStringExtra("msg");
                            loginFailed(msg);
                        } else { //取消
                            loginCancel();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // An exception while starting login is only logged; no login listener is told.
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /**
     * 渠道登录取消回调
     * 在渠道的登录取消中回调
     */
    public void loginCancel() {
        Log.d(TAG, "loginCancel");
        if (RalsaTec.getInstance().getLoginListener() != null) {
            RalsaTec.getInstance().getLoginListener().onCancel();
        }
    }

    /**
     * 渠道登录成功回调
     * 在渠道的登录成功中回调
     *
     * @param activity 调用渠道接口必须传入该参数
     * @param uid      渠道用户ID
     * @param username 渠道用户昵称
     * @param token    渠道用户token
     */
    public void loginSuccess(Activity activity, String uid, String username, String token) {
        Log.d(TAG, "loginSuccess");
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(uid);
        userInfo.setUsername(username);
        userInfo.setToken(token);
        // Stored even when no login listener is registered. In that case huLogin is skipped and
        // the game hears nothing.
        this.userInfo = userInfo;
        if (RalsaTec.getInstance().getLoginListener() != null) {
            // The final outcome reaches the login listener through huLogin, not directly from
            // here.
            RalsaTec.huLogin(activity, userInfo, RalsaTec.getInstance().getLoginListener());
        }
    }

    /**
     * 渠道登录失败回调
     * 在渠道的登录失败中回调
     *
     * @param msg 失败原因
     */
    public void loginFailed(String msg) {
        Log.e(TAG, "loginFailed" + " msg:" + msg);
        if (RalsaTec.getInstance().getLoginListener() != null) {
            RalsaTec.getInstance().getLoginListener().onFailed(msg);
        }
    }

    /**
     * 渠道登出
     *
     * @param activity 调用渠道接口必须传入该参数
     */
    @Override
    public void logout(Activity activity) {
        Log.d(TAG, "logout");
        try {
            // Success is reported right after loginOut returns. If loginOut throws, the catch only
            // logs and no listener is told.
            SDKManager.loginOut(activity);
            logoutSuccess();
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /**
     * 渠道登出成功回调
     * 在渠道的登出成功中回调
     */
    public void logoutSuccess() {
        Log.d(TAG, "logoutSuccess");
        if (RalsaTec.getInstance().getLogoutListener() != null) {
            RalsaTec.getInstance().getLogoutListener().onSuccess();
        }
    }

    /**
     * 渠道登出失败回调
     * 在渠道的登出失败中回调
     *
     * @param msg 失败原因
     */
    public void logoutFailed(String msg) {
        Log.e(TAG, "logoutFailed" + " msg:" + msg);
        if (RalsaTec.getInstance().getLogoutListener() != null) {
            RalsaTec.getInstance().getLogoutListener().onFailed(msg);
        }
    }

    /**
     * 提交角色信息
     *
     * @param activity 调用渠道接口必须传入该参数
     * @param roleInfo 角色信息
     * @param code     渠道提交角色信息标示
     */
    @Override
    public void submitRoleInfo(Activity activity, RoleInfo roleInfo, int code) {
        Log.d(TAG, "submitRoleInfo");
        try {
            // The activity and code are not used; only the role info is passed on.
            RoleInfoUtil.setRoleInfo(roleInfo);
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }


    /**
     * Reached from Sdk's switch-account handler when the state is -1.
     */
    public void switchAccountCancel() {
        Log.d(TAG, "switchAccountCancel");
        if (RalsaTec.getInstance().getSwitchAccountListener() != null) {
            RalsaTec.getInstance().getSwitchAccountListener().onCancel();
        }
    }

    /**
     * 渠道切换账号成功回调
     * 在渠道的切换账号成功中回调
     *
     * @param activity 调用渠道接口必须传入该参数
     * @param uid      渠道用户ID
     * @param username 渠道用户昵称
     * @param token    渠道用户token
     */
    public void switchAccountSuccess(Activity activity, String uid, String username, String token) {
        Log.d(TAG, "switchAccountSuccess");
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(uid);
        userInfo.setUsername(username);
        userInfo.setToken(token);
        this.userInfo = userInfo;
        if (RalsaTec.getInstance().getSwitchAccountListener() != null) {
            // Same flow as loginSuccess, except that the switch-account listener is passed to
            // huLogin, so it, not the login listener, hears the outcome.
            RalsaTec.huLogin(activity, userInfo, RalsaTec.getInstance().getSwitchAccountListener());
        }
    }

    /**
     * 渠道切换账号失败回调
     * 在渠道的切换账号失败中回调
     *
     * @param msg 失败原因
     */
    public void switchAccountFailed(String msg) {
        Log.e(TAG, "switchAccountFailed" + " msg:" + msg);
        // Reached from Sdk for a null result Intent or a state of -2.
        if (RalsaTec.getInstance().getSwitchAccountListener() != null) {
            RalsaTec.getInstance().getSwitchAccountListener().onFailed(msg);
        }
    }

}
