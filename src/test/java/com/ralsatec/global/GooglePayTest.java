/*
 * Runs the Google Play path twice. First, goods 1000 is removed from the server so the order is
 * refused, and the demo must report 支付失败 with the server's reason. Then the goods are restored and
 * a purchase completes. The store is a fresh RSA key pair: the private half signs the
 * BillingClient test purchase and the public half goes to the server's payKeys. After success the
 * test checks the server's order, checks that every dialog is closed, and expects extend 17 to
 * report no pending ticket.
 */
package com.ralsatec.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.brirara.sample.DemoActivity;
import com.brirara.sample.R;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.OverseasApi;
import standin.StandInServer;

/**
 * G10 Google Play: the demo's pay goes through the pay list to the server's Google order and the
 * store. A refused order ends the payment as failed; a paid purchase is reported to the server and
 * consumed, and the game hears success with its SDK order number. Extend 17 then finds nothing
 * pending (G5).
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {

    @Test
    public void refusedOrderFailsAndPaidPurchaseIsNotifiedConsumedAndReported() throws Exception {
        StandInServer server = new StandInServer(18080).start();
        try {
            // The store signs with its key; the server hands the app the public half (the order's "p").
            KeyPair store = KeyPairGenerator.getInstance("RSA").generateKeyPair();
            OverseasApi.current.payKeys = store;
            BillingClient.setTestPurchase(store.getPrivate());
            DemoActivity demo = OverseasDemo.start(true);
            Dialog payList = OverseasDemo.openPayList(demo);
            // A refused order ends the payment as failed.
            OverseasApi.Goods gems = OverseasApi.current.goods.remove("1000");
            // Commit is tapped on the list as it opened, with no cell picked; the refusal must
            // also close the pay list.
            payList.findViewById(com.ralsatec.global.R.id.commit).performClick();
            OverseasDemo.waitFor(() -> OverseasDemo.messages(demo).startsWith("支付失败"));
            assertTrue(OverseasDemo.messages(demo).contains("原因：unknown goods 1000"));
            assertFalse(payList.isShowing());

            OverseasApi.current.goods.put("1000", gems);
            // A fresh pay list is opened because the failed one is gone. Cell 0 must be the Google
            // way, as the commit label then confirms.
            payList = OverseasDemo.tapPay(demo);
            OverseasDemo.pick(payList, 0);
            TextView commit = payList.findViewById(com.ralsatec.global.R.id.commit);
            assertEquals("Google Pay  $ 0.99", commit.getText().toString());
            commit.performClick();
            OverseasDemo.waitFor(() -> OverseasDemo.messages(demo).startsWith("支付成功"));

            // The first order in the server's map is taken as this payment's order and checked
            // field by field.
            OverseasApi.Order order = OverseasApi.current.orders.values().iterator().next();
            assertEquals("google", order.channel);
            assertEquals("paid", order.state);
            assertEquals("3333", order.roleId);
            // No type is recorded for the Google order, unlike the MyCard order, which carries
            // type 9.
            assertNull(order.type);
            // The order number the game hears must be the server order's cpOrder, followed by a
            // line break.
            assertTrue(OverseasDemo.messages(demo).contains("融合订单id:" + order.cpOrder + "\n"));
            // Every dialog shown during the test, the pay list included, must be closed after
            // success.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(dialog.isShowing());
            }

            // Extend 17 asks for pending purchases; after consumption none must remain, so the
            // alert must carry the ticket-none string.
            OverseasDemo.extend(demo, 17);
            OverseasDemo.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals(demo.getString(R.string.hg_sdk_ticket_none),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            server.stop();
        }
    }
}
