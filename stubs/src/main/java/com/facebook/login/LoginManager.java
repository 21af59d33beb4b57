/*
 * Stand-in for the Facebook Android SDK (not the real SDK). Sign-in opens the "Facebook screen" with
 * startActivityForResult(intent, LOGIN_REQUEST_CODE); the Intent already carries the test account built from the
 * request (user id from the app id and the activity's package, a fresh token, the permissions). Whoever finishes
 * the screen hands the Intent back: RESULT_OK signs in (a test:
 * shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, intent)), RESULT_CANCELED or no data cancels.
 * The game forwards the result to CallbackManager.onActivityResult, which calls the registered callback.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import standin.SignInTokens;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {

  /**
   * A fixed code here; the Facebook SDK derives its login request code from
   * CallbackManagerImpl.RequestCodeOffset.Login.
   */
  public static final int LOGIN_REQUEST_CODE = 0xFB01;
  private static final LoginManager INSTANCE = new LoginManager();

  public static LoginManager getInstance() {
    return INSTANCE;
  }

  public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
    callbackManager.register(LOGIN_REQUEST_CODE, (resultCode, data) -> {
      if (resultCode != Activity.RESULT_OK || data == null) {
        callback.onCancel();
        return;
      }
      String userId = data.getStringExtra("user_id");
      if (TextUtils.isEmpty(userId)) {
        callback.onError(new FacebookException(data.getStringExtra("error")));
        return;
      }
      AccessToken token = new AccessToken(data.getStringExtra("access_token"), userId);
      AccessToken.setCurrentAccessToken(token);
      Profile.setCurrentProfile(new Profile(data.getStringExtra("name")));
      callback.onSuccess(new LoginResult(token));
    });
  }

  public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
    String appId = FacebookSdk.getApplicationId();
    Intent screen = new Intent("standin.facebook.LOGIN").setPackage(activity.getPackageName())
        .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
    // Without sdkInitialize the Facebook SDK throws before any screen opens; here the missing app
    // id reaches the callback's onError instead.
    if (TextUtils.isEmpty(appId)) {
      screen.putExtra("error", "FacebookSdk is not initialized with an application id");
    } else {
      String seed = appId + "|" + activity.getPackageName();
      String userId = String.valueOf(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8))
          .getMostSignificantBits() & Long.MAX_VALUE);
      screen.putExtra("user_id", userId)
          .putExtra("name", "FB Test " + userId)
          .putExtra("access_token", SignInTokens.issue("fbtest." + UUID.randomUUID().toString().replace("-", ""), userId));
    }
    activity.startActivityForResult(screen, LOGIN_REQUEST_CODE);
  }

  public void logOut() {
    AccessToken.setCurrentAccessToken(null);
    Profile.setCurrentProfile(null);
  }
}
