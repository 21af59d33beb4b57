/*
 * Stand-in for the vivo union SDK (not the real library). payV2 answers later on the main looper.
 * By default it answers unpaid (PAYMENT_RESULT_CODE_CANCEL); a test that wants to pay calls
 * setTestPaid(true) first. The payment then gets a new vivo trade number, vivo's server posts it
 * (hgOrderNum = the cp order number, orderId = the trade number, amount, status 0) to the pay info's
 * notify URL, and the client answers success.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import standin.StoreNotice;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class VivoUnionSDK {

  private static volatile boolean testPaid;

  private VivoUnionSDK() {
  }

  public static void setTestPaid(boolean paid) {
    testPaid = paid;
  }

  public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
    Handler main = new Handler(Looper.getMainLooper());
    if (!testPaid) {
      main.post(() -> callback.onVivoPayResult(VivoConstants.PAYMENT_RESULT_CODE_CANCEL, new OrderResultInfo(null)));
      return;
    }
    String transNo = "vivo" + UUID.randomUUID();
    new Thread(() -> {
      Map<String, String> notice = new LinkedHashMap<>();
      notice.put("hgOrderNum", payInfo.cpOrderNo);
      notice.put("orderId", transNo);
      notice.put("amount", payInfo.orderAmount);
      notice.put("status", "0");
      StoreNotice.post(payInfo.notifyUrl, notice);
      main.post(() -> callback.onVivoPayResult(VivoConstants.PAYMENT_RESULT_CODE_SUCCESS, new OrderResultInfo(transNo)));
    }).start();
  }
}
