/*
 * Stand-in for the OPPO game-center SDK (not the real SDK). Answers come later on the main looper. doLogin signs
 * in the test account of the calling app (ssoid derived from its package, a fresh token per login);
 * doGetTokenAndSsoid answers that account, or fails while nobody is signed in; doPay needs a signed-in account.
 *
 * Test switch: GameCenterSDK.setTestPurchase(boolean). By default (false) a payment answers unpaid:
 * onFailure("user cancelled", PAY_CANCELLED = 1004). After setTestPurchase(true) it is paid: OPPO's server posts
 * the payment (hgOrderNum = the pay info's order, orderId, amount, status 0) to the pay info's callback URL, then
 * the client answers onSuccess.
 */
package com.nearme.game.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import org.json.JSONObject;

import standin.SignInTokens;
import standin.StoreNotice;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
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
      token = SignInTokens.issue("oppotest." + UUID.randomUUID().toString().replace("-", ""), ssoid);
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
    if (token == null) {
      post(() -> callback.onFailure("not logged in", NOT_LOGGED_IN));
      return;
    }
    if (!testPurchase) {
      post(() -> callback.onFailure("user cancelled", PAY_CANCELLED));
      return;
    }
    // Paid: OPPO's server tells the game's server (the order's callback URL) before the client hears of it.
    new Thread(() -> {
      Map<String, String> notice = new LinkedHashMap<>();
      notice.put("hgOrderNum", payInfo.getOrder());
      notice.put("orderId", "OPPO." + UUID.randomUUID());
      notice.put("amount", String.valueOf(payInfo.getAmount()));
      notice.put("status", "0");
      StoreNotice.post(payInfo.getCallbackUrl(), notice);
      post(() -> callback.onSuccess("paid: " + payInfo));
    }).start();
  }

  private static void post(Runnable answer) {
    new Handler(Looper.getMainLooper()).post(answer);
  }
}
