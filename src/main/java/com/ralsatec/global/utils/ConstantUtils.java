/*
 * Holds shared constants, plus one static, process-wide value that the login screen sets.
 */
package com.ralsatec.global.utils;

public class ConstantUtils {
    /** Key for AesEncryptor when the advertising id is sent. */
    public static final String AES_ENC_KEY = "hgsdk.gaid.key";

    /** The login type the player tapped last in LoginDialog. */
    public static int sClickedLoginType;
}
