/* Stand-in for Huawei HMS Core IAP kit (not the real SDK): its status holds the payment screen as resolution. */
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult {

  private final Status status;

  public PurchaseIntentResult(Status status) {
    this.status = status;
  }

  public Status getStatus() {
    return status;
  }
}
