/* Stand-in for Huawei HMS Core account kit (not the real SDK): the signed-in account. */
package com.huawei.hms.support.account.result;

public class AuthAccount {

  private final String displayName;
  private final String accessToken;

  public AuthAccount(String displayName, String accessToken) {
    this.displayName = displayName;
    this.accessToken = accessToken;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getAccessToken() {
    return accessToken;
  }
}
