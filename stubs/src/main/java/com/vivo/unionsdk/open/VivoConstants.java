/* Stand-in for the vivo union SDK (not the real library): pay result codes. */
package com.vivo.unionsdk.open;

public final class VivoConstants {

  public static final int PAYMENT_RESULT_CODE_SUCCESS = 0;
  public static final int PAYMENT_RESULT_CODE_CANCEL = -1;

  private VivoConstants() {
  }
}
