/*
 * Stand-in for the OPPO game-center SDK (not the real SDK). Answers come later on the main looper. doLogin signs
 * in the test account of the calling app (ssoid derived from its package, a fresh token per login);
 * doGetTokenAndSsoid answers that account, or fails while nobody is signed in; doPay needs a signed-in account.
 *
 * Test switch: GameCenterSDK.setTestPurchase(boolean). By default (false) a payment answers unpaid:
 * onFailure("user cancelled", PAY_CANCELLED = 1004). After setTestPurchase(true) it answers onSuccess.
 */
package com.nearme.game.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GameCenterSDK {

  public static final int PAY_CANCELLED = 1004;
  public static final int NOT_LOGGED_IN = 1010;
  private static final GameCenterSDK INSTANCE = new GameCenterSDK();
  private static volatile boolean testPurchase;

  private volatile String ssoid;
  private volatile String token;

  public static GameCenterSDK getInstance() {
    return INSTANCE;
  }

  public static void setTestPurchase(boolean pay) {
    testPurchase = pay;
  }

  public void doLogin(Context context, ApiCallback callback) {
    String packageName = context.getPackageName();
    post(() -> {
      ssoid = String.valueOf(UUID.nameUUIDFromBytes(("oppo|" + packageName).getBytes(StandardCharsets.UTF_8))
          .getMostSignificantBits() & Long.MAX_VALUE);
      token = "oppotest." + UUID.randomUUID().toString().replace("-", "");
      callback.onSuccess("login success");
    });
  }

  public void doGetTokenAndSsoid(ApiCallback callback) {
    post(() -> {
      if (token == null) {
        callback.onFailure("not logged in", NOT_LOGGED_IN);
        return;
      }
      try {
        callback.onSuccess(new JSONObject().put("token", token).put("ssoid", ssoid).toString());
      } catch (Exception e) {
        callback.onFailure(e.toString(), NOT_LOGGED_IN);
      }
    });
  }

  public void doPay(Context context, PayInfo payInfo, ApiCallback callback) {
    boolean pay = testPurchase;
    post(() -> {
      if (token == null) {
        callback.onFailure("not logged in", NOT_LOGGED_IN);
      } else if (pay) {
        callback.onSuccess("paid: " + payInfo);
      } else {
        callback.onFailure("user cancelled", PAY_CANCELLED);
      }
    });
  }

  private static void post(Runnable answer) {
    new Handler(Looper.getMainLooper()).post(answer);
  }
}
