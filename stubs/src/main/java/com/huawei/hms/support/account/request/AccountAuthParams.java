/* Stand-in for Huawei HMS Core account kit (not the real SDK): what a sign-in asks for. */
package com.huawei.hms.support.account.request;

public class AccountAuthParams {

  public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams(false, false);

  final boolean idToken;
  final boolean accessToken;

  AccountAuthParams(boolean idToken, boolean accessToken) {
    this.idToken = idToken;
    this.accessToken = accessToken;
  }

  public boolean wantsIdToken() {
    return idToken;
  }

  public boolean wantsAccessToken() {
    return accessToken;
  }
}
