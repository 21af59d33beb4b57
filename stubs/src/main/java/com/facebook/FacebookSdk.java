/* Stand-in for the Facebook Android SDK (not the real SDK): holds the app id and the application context. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

  private static volatile String applicationId;
  private static volatile Context applicationContext;

  private FacebookSdk() {
  }

  public static void setApplicationId(String id) {
    applicationId = id;
  }

  public static void sdkInitialize(Context context) {
    applicationContext = context.getApplicationContext();
  }

  /** The app id set before sdkInitialize; null until then. Read by the stand-in LoginManager. */
  public static String getApplicationId() {
    // Returns null before sdkInitialize, where the Facebook SDK throws
    // FacebookSdkNotInitializedException.
    return applicationContext == null ? null : applicationId;
  }
}
