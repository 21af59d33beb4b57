/* Stand-in for the LINE SDK for Android (not the real SDK): why a login failed. */
package com.linecorp.linesdk;

public class LineApiError {

  private final String message;

  public LineApiError(String message) {
    this.message = message;
  }

  @Override
  public String toString() {
    return "LineApiError{message='" + message + "'}";
  }
}
