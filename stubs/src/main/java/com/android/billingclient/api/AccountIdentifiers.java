/* Stand-in for the Google Play Billing Library (not the real library): the account id the app gave the purchase. */
package com.android.billingclient.api;

public class AccountIdentifiers {

  private final String obfuscatedAccountId;

  AccountIdentifiers(String obfuscatedAccountId) {
    this.obfuscatedAccountId = obfuscatedAccountId;
  }

  public String getObfuscatedAccountId() {
    return obfuscatedAccountId;
  }
}
