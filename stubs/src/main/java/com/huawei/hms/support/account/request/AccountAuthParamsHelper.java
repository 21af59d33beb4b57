/* Stand-in for Huawei HMS Core account kit (not the real SDK): builds AccountAuthParams from a base. */
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {

  private boolean idToken;
  private boolean accessToken;

  public AccountAuthParamsHelper(AccountAuthParams base) {
    idToken = base.idToken;
    accessToken = base.accessToken;
  }

  public AccountAuthParamsHelper setIdToken() {
    idToken = true;
    return this;
  }

  public AccountAuthParamsHelper setAccessToken() {
    accessToken = true;
    return this;
  }

  public AccountAuthParams createParams() {
    return new AccountAuthParams(idToken, accessToken);
  }
}
