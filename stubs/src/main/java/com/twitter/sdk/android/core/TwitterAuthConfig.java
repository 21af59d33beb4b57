/* Stand-in for Twitter Kit (not the real library): the app's consumer key (the secret is not used here). */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

  public static final int DEFAULT_AUTH_REQUEST_CODE = 140;

  private final String consumerKey;

  public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    // A null key or secret is accepted here, while Twitter Kit's constructor throws
    // IllegalArgumentException for either.
    this.consumerKey = consumerKey;
  }

  public String getConsumerKey() {
    return consumerKey;
  }
}
