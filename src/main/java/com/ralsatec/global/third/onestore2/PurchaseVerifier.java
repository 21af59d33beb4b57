/*
 * Checks a ONE store purchase signature against the public key read from the config's third extras
 * on each call.
 */
package com.ralsatec.global.third.onestore2;

import android.util.Base64;

import com.ralsatec.global.SDKManager;
import com.ralsatec.global.utils.Logger;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a ONE store purchase: SHA256withRSA over the purchase JSON, with the Base64 X.509 key
 * configured as ONE_STORE_PUBLIC_KEY.
 */
public class PurchaseVerifier {

    public static final String TAG = "hgsdk.plugin." + PurchaseVerifier.class.getSimpleName();

    public static boolean verifyPurchase(String signedData, String signature) {
        try {
            // The key is read on every call, so a changed config applies at once; a missing or
            // non-String key, or any decoding or signature error, is caught and returns false.
            String publicKey = (String) SDKManager.getConfig().getThirdExtras().get("ONE_STORE_PUBLIC_KEY");
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            // True only when the signature matches the exact UTF-8 bytes of signedData; any change
            // to the JSON, even in whitespace, fails.
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Logger.e(TAG, "verifyPurchase: " + e.getMessage());
            return false;
        }
    }
}
