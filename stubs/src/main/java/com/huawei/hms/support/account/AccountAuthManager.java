/*
 * Stand-in for Huawei HMS Core account kit (not the real SDK). The sign-in Intent is the "HUAWEI ID screen" and
 * already carries the test account built from the request: an open id and display name derived from the
 * activity's package, plus a fresh access token and/or id token as the params ask. Whoever finishes the screen
 * hands the Intent back (a test: shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, intent));
 * parseAuthResultFromIntent reads the account from it, or fails when the data holds none.
 */
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

import standin.SignInTokens;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class AccountAuthManager {

  private AccountAuthManager() {
  }

  public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
    return () -> {
      String openId = UUID.nameUUIDFromBytes(("hms|" + activity.getPackageName()).getBytes(StandardCharsets.UTF_8))
          .toString().replace("-", "");
      Intent screen = new Intent("standin.hms.SIGN_IN").setPackage(activity.getPackageName())
          .putExtra("open_id", openId)
          .putExtra("display_name", "HUAWEI Test " + openId.substring(0, 6));
      if (params.wantsAccessToken()) {
        screen.putExtra("access_token", SignInTokens.issue("hmsat." + UUID.randomUUID(), openId));
      }
      if (params.wantsIdToken()) {
        screen.putExtra("id_token", "hmsid." + openId + "." + UUID.randomUUID());
      }
      return screen;
    };
  }

  public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
    if (data == null || data.getStringExtra("open_id") == null) {
      return Task.forException(new Exception("sign in cancelled: no account in the result"));
    }
    // The id token put on the screen Intent is not read into the account here, while the HMS
    // AuthAccount also offers it through getIdToken.
    return Task.forResult(new AuthAccount(data.getStringExtra("open_id"), data.getStringExtra("display_name"), data.getStringExtra("access_token")));
  }
}
