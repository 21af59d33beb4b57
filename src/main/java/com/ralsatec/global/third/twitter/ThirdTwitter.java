/*
 * Logs in with Twitter through a TwitterAuthClient that init sets up from the TWITTER_KEY and
 * TWITTER_SECRET extras. login starts the authorize flow, and its callback builds the LoginResult.
 * That flow finishes only when the host's activity result reaches onActivityResult. init sets up
 * the Twitter SDK for the whole application with the application context, so each new plug-in, one
 * per activity, sets it up again.
 */
package com.ralsatec.global.third.twitter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ralsatec.global.third.BaseThird;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.utils.Logger;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Map;

/**
 * Twitter login only. The OAuth token goes to the server as the access token and the token
 * secret travels in the extras, since the server needs both to check the login.
 */
public class ThirdTwitter extends BaseThird {

    public static final String TAG = "hgsdk.plugin." + ThirdTwitter.class.getSimpleName();

    /**
     * Read from the extras in init and used only there, to build the auth config.
     */
    public String consumerKey;
    public String consumerSecret;

    /**
     * Null until init finds both keys; login and onActivityResult check it before use.
     */
    public TwitterAuthClient authClient;

    public ThirdTwitter(Activity activity) {
        super(activity);
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.TWITTER;
    }

    @Override
    public void init(Map<String, Object> reqParams) {
        // A null map skips setup entirely and leaves authClient null, just as a missing key does.
        if (reqParams != null) {
            consumerKey = (String) reqParams.get("TWITTER_KEY");
            consumerSecret = (String) reqParams.get("TWITTER_SECRET");
            if (TextUtils.isEmpty(consumerKey) || TextUtils.isEmpty(consumerSecret)) {
                Logger.e("未配置[TWITTER_KEY/TWITTER_SECRET]");
                // Without the key Twitter is never initialized and authClient stays null.
                return;
            }
            Twitter.initialize(new TwitterConfig.Builder(mActivity.getApplicationContext())
                    .twitterAuthConfig(new TwitterAuthConfig(consumerKey, consumerSecret))
                    .build());
            authClient = new TwitterAuthClient();
        }
    }

    @Override
    public boolean isSessionValid() {
        // Reports no reusable session in every case.
        return false;
    }

    @Override
    public void login(OnLoginListener loginListener) {
        Logger.d(TAG, "login");
        // Login fails at once instead of throwing when init never built the client.
        if (authClient == null) {
            loginListener.onLoginFailed(getChannel(), "Not set Twitter consumer key");
            return;
        }
        authClient.authorize(mActivity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                TwitterSession session = result.data;
                LoginResult loginResult = new LoginResult(getChannel());
                // getUserId is numeric, so it is turned into a string to fit openId.
                loginResult.setAccessToken(session.getAuthToken().token);
                loginResult.setUid(String.valueOf(session.getUserId()));
                loginResult.setUsername(session.getUserName());
                loginResult.getExtra().put("secret", session.getAuthToken().secret);
                loginListener.onLoginSucceed(getChannel(), loginResult);
            }

            @Override
            public void failure(TwitterException e) {
                Logger.d(TAG, "login failure: " + e.getMessage());
                // There is no cancel path here; every failure of authorize is reported through
                // onLoginFailed with the exception's message.
                loginListener.onLoginFailed(getChannel(), e.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null until init succeeds; forwarding here is what delivers the login outcome to the
        // callback given in login().
        if (authClient != null) {
            authClient.onActivityResult(requestCode, resultCode, data);
        }
    }
}
