package com.ralsatec.global;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.brirara.sample.DemoActivity;
import com.brirara.sample.R;
import com.ralsatec.global.third.billing.GoogleBilling;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.OverseasApi;
import standin.StandInServer;

/**
 * G5: extend 17 finds a purchase the store completed but the game never got; OK delivers it: the
 * server checks it and marks its order paid, and the purchase is consumed.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingPurchaseTest {

    @Test
    public void foundPurchaseIsDeliveredAndConsumed() throws Exception {
        StandInServer server = new StandInServer(18080).start();
        try {
            DemoActivity demo = OverseasDemo.start(false);
            // Init's purchase query has connected the store client.
            OverseasDemo.waitFor(() -> GoogleBilling.getBillingClient() != null && GoogleBilling.getBillingClient().isReady());
            KeyPair store = KeyPairGenerator.getInstance("RSA").generateKeyPair();
            // One key pair signs the test purchase and also serves as the server's pay keys, so
            // the server's signature check on the delivered purchase can pass.
            OverseasApi.current.payKeys = store;
            OverseasApi.Order order = new OverseasApi.Order();
            order.hgOrderNum = "HG-pending";
            order.channel = "google";
            order.goodsId = "1000";
            OverseasApi.current.orders.put(order.hgOrderNum, order);
            // The store takes the money for that order; the game never hears of it.
            BillingClient.setTestPurchase(store.getPrivate());
            BillingClient client = GoogleBilling.getBillingClient();
            client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(
                    QueryProductDetailsParams.Product.newBuilder().setProductId("1000")
                            .setProductType(BillingClient.ProductType.INAPP).build())).build(),
                    (result, details) -> client.launchBillingFlow(demo, BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams
                                    .newBuilder().setProductDetails(details.get(0)).build()))
                            .setObfuscatedAccountId(order.hgOrderNum).build()));
            // Idling the main looper runs the queued product-details callback and the billing
            // flow. The purchase therefore exists before extend 17 looks for it.
            shadowOf(Looper.getMainLooper()).idle();

            OverseasDemo.extend(demo, 17);
            OverseasDemo.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog found = ShadowAlertDialog.getLatestAlertDialog();
            // Comparing against hg_sdk_ticket_found shows that the alert reports a found purchase
            // rather than some other message.
            assertEquals(demo.getString(R.string.hg_sdk_ticket_found), shadowOf(found).getMessage().toString());
            found.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AtomicBoolean consumed = new AtomicBoolean();
            // Each poll issues a fresh purchase query. The wait ends only once the store reports
            // no owned in-app purchases, that is, after the purchase was consumed.
            OverseasDemo.waitFor(() -> {
                client.queryPurchasesAsync(BillingClient.ProductType.INAPP, (result, owned) -> consumed.set(owned.isEmpty()));
                return consumed.get();
            });
            // order is the same object that was put into orders, so the server's change to its
            // state is visible here without another lookup.
            assertEquals("paid", order.state);
        } finally {
            server.stop();
        }
    }
}
