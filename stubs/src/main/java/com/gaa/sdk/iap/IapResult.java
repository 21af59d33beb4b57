/* Stand-in for the ONE store IAP SDK (not the real SDK): a response code and its message. */
package com.gaa.sdk.iap;

public class IapResult {

  public static final int RESULT_OK = 0;
  public static final int RESULT_USER_CANCELED = 1;

  private final int responseCode;
  private final String message;

  public IapResult(int responseCode, String message) {
    this.responseCode = responseCode;
    this.message = message;
  }

  public int getResponseCode() {
    return responseCode;
  }

  public String getMessage() {
    return message;
  }

  public boolean isSuccess() {
    return responseCode == RESULT_OK;
  }
}
