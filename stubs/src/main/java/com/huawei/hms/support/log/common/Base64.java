/* Stand-in for Huawei HMS Core's Base64 helper (not the real SDK): decodes standard Base64, line breaks allowed. */
package com.huawei.hms.support.log.common;

public final class Base64 {

  private Base64() {
  }

  public static byte[] decode(String text) {
    return java.util.Base64.getMimeDecoder().decode(text);
  }
}
