/* Stand-in for the OPPO game-center SDK (not the real SDK): one payment request. */
package com.nearme.game.sdk.common.model.biz;

public class PayInfo {

  private final String order;
  private final String attach;
  private final int amount;
  private String productName;
  private String productDesc;
  private String callbackUrl;
  private int type;

  public PayInfo(String order, String attach, int amount) {
    this.order = order;
    this.attach = attach;
    this.amount = amount;
  }

  public String getOrder() {
    return order;
  }

  public int getAmount() {
    return amount;
  }

  public String getCallbackUrl() {
    return callbackUrl;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public void setProductDesc(String productDesc) {
    this.productDesc = productDesc;
  }

  public void setCallbackUrl(String callbackUrl) {
    this.callbackUrl = callbackUrl;
  }

  public void setType(int type) {
    this.type = type;
  }

  @Override
  public String toString() {
    return "order=" + order + ",attach=" + attach + ",amount=" + amount + ",productName=" + productName
        + ",productDesc=" + productDesc + ",callbackUrl=" + callbackUrl + ",type=" + type;
  }
}
