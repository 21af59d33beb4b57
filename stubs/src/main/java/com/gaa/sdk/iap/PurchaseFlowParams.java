/*
 * Stand-in for the ONE store IAP SDK (not the real SDK): one purchase request. The stand-in store sells the product,
 * keeps the developer payload, and records the game user id and the promotion flag in the purchase it answers.
 */
package com.gaa.sdk.iap;

public class PurchaseFlowParams {

  final String productId;
  final String developerPayload;
  final String gameUserId;
  final boolean promotionApplicable;

  private PurchaseFlowParams(Builder builder) {
    this.productId = builder.productId;
    this.developerPayload = builder.developerPayload;
    this.gameUserId = builder.gameUserId;
    this.promotionApplicable = builder.promotionApplicable;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static class Builder {

    private String productId;
    private String developerPayload;
    private String gameUserId;
    private boolean promotionApplicable;

    public Builder setProductId(String productId) {
      this.productId = productId;
      return this;
    }

    public Builder setDeveloperPayload(String developerPayload) {
      this.developerPayload = developerPayload;
      return this;
    }

    public Builder setGameUserId(String gameUserId) {
      this.gameUserId = gameUserId;
      return this;
    }

    public Builder setPromotionApplicable(boolean promotionApplicable) {
      this.promotionApplicable = promotionApplicable;
      return this;
    }

    public PurchaseFlowParams build() {
      return new PurchaseFlowParams(this);
    }
  }
}
