/* Stand-in for the vivo union SDK (not the real library): one pay request (cp order number, amount, notify URL). */
package com.vivo.unionsdk.open;

public class VivoPayInfo {

  final String cpOrderNo;
  final String orderAmount;
  final String notifyUrl;

  private VivoPayInfo(Builder builder) {
    cpOrderNo = builder.cpOrderNo;
    orderAmount = builder.orderAmount;
    notifyUrl = builder.notifyUrl;
  }

  public static class Builder {

    private String cpOrderNo;
    private String orderAmount;
    private String notifyUrl;

    public Builder setCpOrderNo(String cpOrderNo) {
      this.cpOrderNo = cpOrderNo;
      return this;
    }

    public Builder setOrderAmount(String orderAmount) {
      this.orderAmount = orderAmount;
      return this;
    }

    public Builder setNotifyUrl(String notifyUrl) {
      this.notifyUrl = notifyUrl;
      return this;
    }

    public VivoPayInfo build() {
      return new VivoPayInfo(this);
    }
  }
}
