/*
 * Checks PayUtils' per-channel tables and ThirdHMS.doCheck against a signature made in the test
 * with a freshly generated RSA key pair. Both run without any network or store.
 */
package com.ralsatec.global.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.ralsatec.global.constants.ApiConstants.ApiUrls;
import com.ralsatec.global.domain.ApiResult;
import com.ralsatec.global.domain.OrderResult;
import com.ralsatec.global.third.hms.ThirdHMS;
import com.ralsatec.global.third.pay.PayChannel;
import com.ralsatec.global.third.pay.PayUtils;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the store channels rest on: each orders at its own endpoint and reads the answer as an order, and an
 * HMS purchase counts only with the order's key's signature over exactly its data.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {

    @Test
    public void eachStoreOrdersAtItsOwnEndpoint() {
        // The two arrays pair up by index, and each assert is given the store's name as its
        // message, so a failure names the store.
        PayChannel[] stores = {PayChannel.GOOGLE_PLAY, PayChannel.HMS, PayChannel.VIVO, PayChannel.OPPO,
                PayChannel.ONE_STORE, PayChannel.BAZAAR};
        ApiUrls[] endpoints = {ApiUrls.PAY_ORDER, ApiUrls.PAY_ORDER_HMS, ApiUrls.PAY_ORDER_VIVO, ApiUrls.PAY_ORDER_OPPO,
                ApiUrls.PAY_ORDER_ONE_STORE, ApiUrls.PAY_ORDER_BAZAAR};
        for (int i = 0; i < stores.length; i++) {
            // assertSame requires the very constant and class object, not merely equal ones.
            assertSame(stores[i].name(), endpoints[i], PayUtils.getPayOrderConstant(stores[i]));
            assertSame(stores[i].name(), OrderResult.class, PayUtils.getResultClass(stores[i]));
        }
        // A channel the SDK does not know has no endpoint and reads a plain answer.
        assertEquals(null, PayUtils.getPayOrderConstant(PayChannel.__MAX__));
        assertSame(ApiResult.class, PayUtils.getResultClass(PayChannel.__MAX__));
    }

    @Test
    public void hmsPurchaseNeedsTheOrderKeysSignatureOverItsData() throws Exception {
        // A new key pair each run, so only a signature made with this pair can pass; the public
        // key goes in as Base64 of its X.509 encoding with no line breaks.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        String data = "{\"productId\":\"1000\",\"purchaseState\":0,\"developerPayload\":\"HG1\"}";
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        // SHA256withRSA over the UTF-8 bytes of data, Base64 without wrapping, is the form doCheck
        // is expected to accept.
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        assertTrue(ThirdHMS.doCheck(data, signature, publicKey));
        // The failing cases are changed data (HG1 turned into HG2), a different public key, and a
        // null signature, which must give false rather than throw.
        assertFalse(ThirdHMS.doCheck(data.replace("HG1", "HG2"), signature, publicKey));
        String otherKey = Base64.encodeToString(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic()
                .getEncoded(), Base64.NO_WRAP);
        assertFalse(ThirdHMS.doCheck(data, signature, otherKey));
        assertFalse(ThirdHMS.doCheck(data, null, publicKey));
    }
}
