/* Stand-in for the Google Play Billing Library (not the real library): a product the stand-in store lists. */
package com.android.billingclient.api;

public class ProductDetails {

  final String productId;

  ProductDetails(String productId) {
    this.productId = productId;
  }
}
