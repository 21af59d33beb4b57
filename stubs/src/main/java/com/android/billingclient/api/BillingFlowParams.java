/* Stand-in for the Google Play Billing Library (not the real library): what to buy, for which app account. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class BillingFlowParams {

  final List<ProductDetails> productDetails;
  final String obfuscatedAccountId;

  private BillingFlowParams(List<ProductDetails> productDetails, String obfuscatedAccountId) {
    this.productDetails = productDetails;
    this.obfuscatedAccountId = obfuscatedAccountId;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static class Builder {

    private final List<ProductDetails> productDetails = new ArrayList<>();
    private String obfuscatedAccountId;

    public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
      productDetails.clear();
      for (ProductDetailsParams p : list) {
        productDetails.add(p.productDetails);
      }
      return this;
    }

    public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
      this.obfuscatedAccountId = obfuscatedAccountId;
      return this;
    }

    public BillingFlowParams build() {
      // An empty product list is accepted here; the Play Billing Library's build() throws an
      // IllegalArgumentException for it.
      return new BillingFlowParams(new ArrayList<>(productDetails), obfuscatedAccountId);
    }
  }

  public static class ProductDetailsParams {

    final ProductDetails productDetails;

    private ProductDetailsParams(ProductDetails productDetails) {
      this.productDetails = productDetails;
    }

    public static Builder newBuilder() {
      return new Builder();
    }

    public static class Builder {

      private ProductDetails productDetails;

      public Builder setProductDetails(ProductDetails productDetails) {
        this.productDetails = productDetails;
        return this;
      }

      public ProductDetailsParams build() {
        return new ProductDetailsParams(productDetails);
      }
    }
  }
}
