/*
 * Encrypts a text so that the same key and text always give the same Base64 string; nothing random
 * is used, because the IV is also a hash of key and text.
 */
package com.ralsatec.global.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256-CBC with PKCS#5 padding. The 256-bit key is the SHA-256 of the given key text; the IV
 * (the first 16 bytes of the SHA-256 of key and text) is put in front of the cipher text, and the
 * whole is Base64 (no line breaks). The same text gives the same result: the encrypted advertising
 * id is the device's key for its tourist account on the server.
 */
public class AesEncryptor {
    public static String encrypt(String plainText, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            MessageDigest ivDigest = MessageDigest.getInstance("SHA-256");
            // The IV hash covers the derived key bytes followed by the text, so it changes when
            // either one changes.
            ivDigest.update(keyBytes);
            byte[] iv = Arrays.copyOf(ivDigest.digest(plainText.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // The output is the 16 IV bytes followed by the cipher text. The cipher text's length
            // is the text's UTF-8 length rounded up to the next multiple of 16, so a 5-byte text
            // gives 16 and a 16-byte text gives 32.
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // SHA-256 and AES/CBC/PKCS5Padding are always present on Android.
            throw new IllegalStateException(e);
        }
    }
}
