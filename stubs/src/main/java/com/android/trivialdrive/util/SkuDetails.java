/* Stand-in for the TrivialDrive in-app-billing helper (not the real one): a product the stand-in store lists. */
package com.android.trivialdrive.util;

public class SkuDetails {

  private final String sku;

  SkuDetails(String sku) {
    this.sku = sku;
  }

  @Override
  public String toString() {
    return "SkuDetails:" + sku;
  }
}
