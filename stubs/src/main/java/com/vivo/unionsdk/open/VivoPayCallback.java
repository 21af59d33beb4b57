/* Stand-in for the vivo union SDK (not the real library). */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {

  void onVivoPayResult(int code, OrderResultInfo orderResultInfo);
}
