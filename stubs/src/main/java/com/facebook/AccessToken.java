/* Stand-in for the Facebook Android SDK (not the real SDK): the signed-in user's token, valid for 60 days. */
package com.facebook;

public class AccessToken {

  private static final long LIFETIME_MS = 60L * 24 * 3600 * 1000;
  private static volatile AccessToken current;

  private final String token;
  private final String userId;
  private final long expiresAt;

  public AccessToken(String token, String userId) {
    this.token = token;
    this.userId = userId;
    this.expiresAt = System.currentTimeMillis() + LIFETIME_MS;
  }

  public static AccessToken getCurrentAccessToken() {
    return current;
  }

  public static void setCurrentAccessToken(AccessToken accessToken) {
    current = accessToken;
  }

  public String getToken() {
    return token;
  }

  public String getUserId() {
    return userId;
  }

  public boolean isExpired() {
    return System.currentTimeMillis() >= expiresAt;
  }
}
