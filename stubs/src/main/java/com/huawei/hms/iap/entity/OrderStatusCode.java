/* Stand-in for Huawei HMS Core IAP kit (not the real SDK): return codes of a purchase (the stand-in's own values). */
package com.huawei.hms.iap.entity;

public final class OrderStatusCode {

  public static final int ORDER_STATE_SUCCESS = 0;
  public static final int ORDER_STATE_FAILED = -1;
  public static final int ORDER_STATE_CANCEL = 100;
  public static final int ORDER_PRODUCT_OWNED = 101;

  private OrderStatusCode() {
  }
}
