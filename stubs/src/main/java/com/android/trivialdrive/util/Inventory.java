/* Stand-in for the TrivialDrive in-app-billing helper (not the real one): listed products and owned purchases. */
package com.android.trivialdrive.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

  final Map<String, SkuDetails> skuMap = new HashMap<>();
  final Map<String, Purchase> purchaseMap = new HashMap<>();

  public SkuDetails getSkuDetails(String sku) {
    return skuMap.get(sku);
  }

  public Purchase getPurchase(String sku) {
    return purchaseMap.get(sku);
  }
}
