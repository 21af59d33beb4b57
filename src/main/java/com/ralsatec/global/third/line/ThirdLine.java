/*
 * Signs the user in through the LINE SDK and reports the outcome to an OnLoginListener. init reads
 * the channel id from the request map. login either answers at once from a token cached per game
 * id or starts the LINE login activity. onActivityResult turns that activity's reply into a
 * success, cancel or failure callback and caches a fresh token. The listener is held in a field
 * between login and onActivityResult, so the host must forward its activity results here for the
 * flow to finish.
 */
package com.ralsatec.global.third.line;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.Logger;

import java.util.Arrays;
import java.util.Map;

public class ThirdLine extends BaseThird {

    public static final String TAG = "hgsdk.plugin." + ThirdLine.class.getSimpleName();

    /**
     * Set only by init. A null or empty value is logged but not rejected, so login still builds
     * the intent with it.
     */
    public String channelId;

    /**
     * Tags the startActivityForResult call so onActivityResult can tell the LINE reply apart from
     * other results the host forwards.
     */
    private static final int LINE_REQUEST_CODE = 373615;

    /**
     * Kept from login until onActivityResult delivers the reply; a later login call replaces it.
     */
    public OnLoginListener loginListener;

    public ThirdLine(Activity activity) {
        super(activity);
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.LINE;
    }

    @Override
    public void init(Map<String, Object> reqParams) {
        Logger.d(TAG, "line init");
        if (reqParams != null) {
            channelId = (String) reqParams.get("LINE_CHANNEL_ID");
            Logger.d(TAG, "line init channel id:" + channelId);
            if (TextUtils.isEmpty(channelId)) {
                Logger.e("未配置[LINE_CHANNEL_ID]");
            }
        }
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    public void login(OnLoginListener listener) {
        Logger.d(TAG, "line login");
        this.loginListener = listener;
        try {
            // A token saved by an earlier successful login for the same game id skips the whole
            // login screen.
            String old = ConfigUtil.getLineToken(mActivity, Global.getInstance().getGameId());
            // The shortcut needs a listener; with a null listener the code falls through and still
            // launches the login screen. The cached result carries only the access token, with no
            // uid or username.
            if (!TextUtils.isEmpty(old) && this.loginListener != null) {
                Logger.d(TAG, "line login...if");
                LoginResult result = new LoginResult(getChannel());
                result.setAccessToken(old);
                this.loginListener.onLoginSucceed(getChannel(), result);
                return;
            }
            Logger.d(TAG, "line login...invoke");
            final LineAuthenticationParams params = new LineAuthenticationParams.Builder()
                    .scopes(Arrays.asList(Scope.PROFILE))
                    .build();
            // Only the PROFILE scope is requested, and it supplies the user id and display name
            // read back in onActivityResult.
            Intent intent = LineLoginApi.getLoginIntent(mActivity, channelId, params);
            mActivity.startActivityForResult(intent, LINE_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the cache read, the intent build or the launch becomes a failure
            // callback carrying the exception message.
            if (this.loginListener != null) {
                this.loginListener.onLoginFailed(getChannel(), e.getMessage());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "line onActivityResult requestCode:" + requestCode);
        switch (requestCode) {
            case LINE_REQUEST_CODE:
                LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
                switch (result.getResponseCode()) {
                    case SUCCESS:
                        String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                        Logger.d(TAG, "onActivityResult accessToken received");
                        // The token is saved before the listener is told, so the next login takes
                        // the cached shortcut.
                        ConfigUtil.saveLineToken(mActivity, Global.getInstance().getGameId(), accessToken);
                        if (this.loginListener != null) {
                            LoginResult loginResult = new LoginResult(getChannel());
                            loginResult.setAccessToken(accessToken);
                            loginResult.setUid(result.getLineProfile().getUserId());
                            loginResult.setUsername(result.getLineProfile().getDisplayName());
                            this.loginListener.onLoginSucceed(getChannel(), loginResult);
                        }
                        break;
                    case CANCEL:
                        Logger.d(TAG, "LINE Login Canceled by user.");
                        if (this.loginListener != null) {
                            this.loginListener.onLoginCancel(getChannel());
                        }
                        break;
                    // Every response code other than SUCCESS and CANCEL lands here, with the SDK's
                    // error data as the message.
                    default:
                        Logger.d(TAG, "Login FAILED:" + result.getErrorData().toString());
                        if (this.loginListener != null) {
                            this.loginListener.onLoginFailed(getChannel(), result.getErrorData().toString());
                        }
                        break;
                }
                break;
            default:
                // Results for any other request code are only logged and otherwise ignored.
                Logger.e("ERROR", "Unsupported Request");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "line onDestroy");
    }

}
