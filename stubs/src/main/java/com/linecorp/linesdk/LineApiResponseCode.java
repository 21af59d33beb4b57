/* Stand-in for the LINE SDK for Android (not the real SDK). */
package com.linecorp.linesdk;

public enum LineApiResponseCode {
  SUCCESS,
  CANCEL,
  /**
   * LINE SDK also defines NETWORK_ERROR, SERVER_ERROR and INTERNAL_ERROR, which this stub lacks.
   */
  AUTHENTICATION_AGENT_ERROR
}
