/*
 * Stand-in for the vivo union SDK (not the real library). payV2 answers later on the main looper.
 * By default it answers unpaid (PAYMENT_RESULT_CODE_CANCEL); a test that wants to pay calls
 * setTestPaid(true) first, and the payment then succeeds with a new vivo trade number.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class VivoUnionSDK {

  private static volatile boolean testPaid;

  private VivoUnionSDK() {
  }

  public static void setTestPaid(boolean paid) {
    testPaid = paid;
  }

  public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
    boolean paid = testPaid;
    new Handler(Looper.getMainLooper()).post(() -> callback.onVivoPayResult(
        paid ? VivoConstants.PAYMENT_RESULT_CODE_SUCCESS : VivoConstants.PAYMENT_RESULT_CODE_CANCEL,
        new OrderResultInfo(paid ? "vivo" + UUID.randomUUID() : null)));
  }
}
