/* Stand-in for the TrivialDrive in-app-billing helper (not the real one): a response code and its message. */
package com.android.trivialdrive.util;

public class IabResult {

  private final int response;
  private final String message;

  public IabResult(int response, String message) {
    this.response = response;
    // Keeps the message as given; TrivialDrive's IabResult appends the response description to it.
    this.message = message;
  }

  public String getMessage() {
    return message;
  }

  public boolean isSuccess() {
    return response == IabHelper.RESULT_OK;
  }

  public boolean isFailure() {
    return !isSuccess();
  }

  @Override
  public String toString() {
    return "IabResult: " + message + " (" + response + ")";
  }
}
