/* Stand-in for the vivo union SDK (not the real library): one pay request; the stand-in store reads none of it. */
package com.vivo.unionsdk.open;

public class VivoPayInfo {

  private VivoPayInfo() {
  }

  public static class Builder {

    public Builder setAppId(String appId) {
      return this;
    }

    public Builder setCpOrderNo(String cpOrderNo) {
      return this;
    }

    public Builder setProductName(String productName) {
      return this;
    }

    public Builder setProductDesc(String productDesc) {
      return this;
    }

    public Builder setOrderAmount(String orderAmount) {
      return this;
    }

    public Builder setVivoSignature(String vivoSignature) {
      return this;
    }

    public Builder setNotifyUrl(String notifyUrl) {
      return this;
    }

    public VivoPayInfo build() {
      return new VivoPayInfo();
    }
  }
}
