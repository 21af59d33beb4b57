/* Stand-in for the vivo union SDK (not the real library): the outcome of one payment. */
package com.vivo.unionsdk.open;

public class OrderResultInfo {

  private final String transNo;

  OrderResultInfo(String transNo) {
    this.transNo = transNo;
  }

  public String getTransNo() {
    return transNo;
  }
}
