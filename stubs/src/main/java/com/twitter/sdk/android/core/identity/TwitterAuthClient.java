/*
 * Stand-in for Twitter Kit (not the real library). authorize starts the authorize "screen" for a
 * result; the screen is the request intent itself. Handed back with RESULT_OK it answers a test
 * account built from the request (the app's consumer key); any other result is a cancelled
 * authorization, reported as a failure as Twitter Kit does.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import standin.SignInTokens;

public class TwitterAuthClient {

  private static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.AUTHORIZE";
  private static final String EXTRA_CONSUMER_KEY = "consumer_key";

  private Callback<TwitterSession> callback;

  public void authorize(Activity activity, Callback<TwitterSession> callback) {
    this.callback = callback;
    Intent intent = new Intent(ACTION_AUTHORIZE)
        .putExtra(EXTRA_CONSUMER_KEY, Twitter.getAuthConfig().getConsumerKey());
    activity.startActivityForResult(intent, TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode != TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE || callback == null) {
      return;
    }
    Callback<TwitterSession> pending = callback;
    callback = null;
    if (resultCode != Activity.RESULT_OK || data == null) {
      pending.failure(new TwitterException("Authorization failed, request was canceled."));
      return;
    }
    String key = data.getStringExtra(EXTRA_CONSUMER_KEY);
    // Every authorization answers this fixed user id and name, and the session reaches only the
    // callback, while Twitter Kit also makes it the active session of its session manager.
    long userId = 10001L;
    pending.success(new Result<>(new TwitterSession(new TwitterAuthToken(
        SignInTokens.issue("test-token-" + key, String.valueOf(userId)), "test-secret-" + key), userId, "twitter_test_user")));
  }
}
