/* Stand-in for Huawei HMS Core IAP kit (not the real SDK): a failed IAP call and its status. */
package com.huawei.hms.iap;

import com.huawei.hms.support.api.client.Status;

/**
 * This stub extends plain Exception, whereas the HMS IapApiException extends the HMS ApiException.
 */
public class IapApiException extends Exception {

  private final Status status;

  public IapApiException(Status status, String message) {
    super(message);
    this.status = status;
  }

  public Status getStatus() {
    return status;
  }

  public int getStatusCode() {
    return status.getStatusCode();
  }
}
