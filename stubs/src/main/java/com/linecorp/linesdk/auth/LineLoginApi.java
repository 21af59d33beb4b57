/*
 * Stand-in for the LINE SDK for Android (not the real SDK). The login Intent is the "LINE screen" and already
 * carries the test account built from the request: a user id derived from the channel id and the activity's
 * package, a display name, a fresh access token and the scopes. Whoever finishes the screen hands the Intent
 * back (a test: shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, intent)); no data means the user
 * cancelled. A request without a channel id answers an error.
 */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;

import standin.SignInTokens;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

public final class LineLoginApi {

  private LineLoginApi() {
  }

  public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
    Intent screen = new Intent("standin.line.LOGIN").setPackage(context.getPackageName());
    if (TextUtils.isEmpty(channelId)) {
      return screen.putExtra("error", "channel id is empty");
    }
    ArrayList<String> scopes = new ArrayList<>();
    for (Scope scope : params.scopes) {
      scopes.add(scope.getCode());
    }
    String userId = "U" + UUID.nameUUIDFromBytes((channelId + "|" + context.getPackageName())
        .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    return screen.putStringArrayListExtra("scopes", scopes)
        .putExtra("user_id", userId)
        .putExtra("display_name", "LINE Test " + userId.substring(1, 7))
        .putExtra("access_token", SignInTokens.issue("linetest." + UUID.randomUUID().toString().replace("-", ""), userId));
  }

  public static LineLoginResult getLoginResultFromIntent(Intent data) {
    if (data == null) {
      return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, new LineApiError("user cancelled"));
    }
    String userId = data.getStringExtra("user_id");
    if (userId == null) {
      String error = data.getStringExtra("error");
      return new LineLoginResult(LineApiResponseCode.AUTHENTICATION_AGENT_ERROR, null, null,
          new LineApiError(error == null ? "no login result in the data" : error));
    }
    return new LineLoginResult(LineApiResponseCode.SUCCESS,
        new LineProfile(userId, data.getStringExtra("display_name")),
        new LineCredential(new LineAccessToken(data.getStringExtra("access_token"))), null);
  }
}
