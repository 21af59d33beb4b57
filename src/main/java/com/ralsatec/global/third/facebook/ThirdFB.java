/*
 * Wraps Facebook sign-in as one third-party login channel. init reads the app id from a config
 * map, sets up the Facebook SDK and a callback manager, and clears any current token. login
 * registers a callback and starts a read-permission login. The host must pass activity results to
 * onActivityResult so the callback manager can deliver the outcome, which reaches the caller
 * through OnLoginListener. The Facebook session is logged out after success or error.
 */
package com.ralsatec.global.third.facebook;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.utils.Logger;

import java.util.Arrays;
import java.util.Map;

/**
 * Facebook第三方登录
 */
public class ThirdFB extends BaseThird {

    public static final String TAG = "hgsdk.plugin." + ThirdFB.class.getSimpleName();
    /**
     * Created only by a successful init; stays null when the map is null or has no app id.
     */
    public CallbackManager callbackManager;
    /**
     * Stays null when init gets a null map, and stays empty when the id is missing; login checks
     * it and fails at once in both cases.
     */
    public String appId;

    public ThirdFB(Activity activity) {
        super(activity);
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.FB;
    }

    @Override
    public void init(Map<String, Object> map) {

        if (map != null) {
            appId = (String) map.get("FB_APP_ID");
            // An empty or missing id stops init before the SDK or callbackManager is set up.
            if (TextUtils.isEmpty(appId)) {
                Logger.e("未配置[FB_APP_ID]");
                return;
            }

            FacebookSdk.setApplicationId(appId);
            FacebookSdk.sdkInitialize(mActivity.getApplicationContext());

            // 初始化CallBack监听
            callbackManager = CallbackManager.Factory.create();
            // 先注销
            AccessToken.setCurrentAccessToken(null);
        }

    }

    @Override
    public boolean isSessionValid() {
        // Never reports a valid session, since each login ends by logging out.
        return false;
    }

    @Override
    public void login(OnLoginListener loginListener) {
        Logger.d(TAG, "login");

        if (TextUtils.isEmpty(appId)) {
            if (loginListener != null) {
                loginListener.onLoginFailed(ThirdChannel.FB, "Not set Facebook ApplicationId");
            }
            return;
        }

        // Each call registers a new callback on the shared LoginManager, bound to this call's
        // listener; it only fires after onActivityResult passes the result to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                String token = loginResult.getAccessToken().getToken();
                if (loginListener != null) {
                    Logger.d(TAG,  "onSuccess");
                    com.ralsatec.global.third.domain.LoginResult result = new com.ralsatec.global.third.domain.LoginResult(getChannel());
                    result.setAccessToken(token);
                    // The user id is read from the SDK's current token, not from the token in
                    // loginResult.
                    result.setUid(AccessToken.getCurrentAccessToken().getUserId());

                    Profile profile = Profile.getCurrentProfile();
                    // Without a current profile, the result is sent with no username.
                    if (profile != null)
                        result.setUsername(profile.getName());

                    loginListener.onLoginSucceed(getChannel(), result);
                }
                // 退出Facebook账号
                LoginManager.getInstance().logOut();
            }

            @Override
            public void onCancel() {
                Logger.d(TAG,  "onCancel");
                if (loginListener != null) {
                    loginListener.onLoginCancel(ThirdChannel.FB);
                }
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
                Logger.d(TAG,  "onError, e=" + error.getMessage());
                if (loginListener != null) {
                    loginListener.onLoginFailed(ThirdChannel.FB, error.getMessage());
                }
                // 退出Facebook账号
                LoginManager.getInstance().logOut();
            }
        });

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // If a valid token is still present, this call only logs out and starts no login, so the
        // listener gets no result until login is called again.
        if (accessToken != null && !accessToken.isExpired()) {
            Logger.d(TAG, "Already logined logout!");
            LoginManager.getInstance().logOut();
        } else {
            // 只获取用户名与邮箱
            LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "email"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing when init did not run or stopped early.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
