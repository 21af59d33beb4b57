/* Stand-in for Twitter Kit (not the real library): holds the app's consumer key for the auth client. */
package com.twitter.sdk.android.core;

public final class Twitter {

  private static volatile TwitterConfig config;

  private Twitter() {
  }

  public static void initialize(TwitterConfig twitterConfig) {
    config = twitterConfig;
  }

  public static TwitterAuthConfig getAuthConfig() {
    return config.authConfig;
  }
}
