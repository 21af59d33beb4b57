/*
 * Drives two payments through the demo. In the first, back on the pay list brings up a
 * PayTipDialog, and its cancel button ends the payment with 支付取消 and closes the list. In the
 * second, grid cell 6 opens a PayMethodDialog, its second option is chosen, and commit loads the
 * server's order page in the web_pay WebView. The test requests that page's done URL itself so the
 * server marks the order paid. It then reports the done URL as finished to the WebView's client,
 * which must end the payment as paid and close both windows.
 */
package com.ralsatec.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brirara.sample.DemoActivity;
import com.brirara.sample.R;
import com.ralsatec.global.ui.dialog.PayTipDialog;
import com.ralsatec.global.view.dialog.PayMethodDialog;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.OverseasApi;
import standin.StandInServer;

/**
 * G10 MyCard: back on the pay list asks first and leaving cancels the payment; the next pay picks
 * a MyCard way from the group's dialog, the server's MyCard order page opens inside the SDK, and
 * reaching its callback URL (the server marked the order paid) ends the payment as paid.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCardPayTest {

    @Test
    public void leaveCancelsThenTheWebPagePays() throws Exception {
        StandInServer server = new StandInServer(18080).start();
        try {
            DemoActivity demo = OverseasDemo.start(true);
            Dialog payList = OverseasDemo.openPayList(demo);
            payList.onBackPressed();
            // Back must first ask, so the wait is for the PayTipDialog on top, not for a payment
            // result.
            OverseasDemo.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayTipDialog);
            ShadowDialog.getLatestDialog().findViewById(com.ralsatec.global.R.id.btn_cancel).performClick();
            assertTrue(OverseasDemo.messages(demo).startsWith("支付取消"));
            assertFalse(payList.isShowing());

            Dialog list = OverseasDemo.tapPay(demo);
            OverseasDemo.pick(list, 6);
            // The method dialog's content holds one group of ways; its child 1 is the way the
            // commit label then names.
            ViewGroup ways = (ViewGroup) ((PayMethodDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.content);
            ((ViewGroup) ways.getChildAt(0)).getChildAt(1).performClick();
            TextView commit = list.findViewById(com.ralsatec.global.R.id.commit);
            assertEquals("MyCard會員扣點  $ 0.99", commit.getText().toString());
            commit.performClick();
            OverseasDemo.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(com.ralsatec.global.R.id.web_pay) != null);

            WebView web = ShadowDialog.getLatestDialog().findViewById(com.ralsatec.global.R.id.web_pay);
            OverseasApi.Order order = OverseasApi.current.orders.values().iterator().next();
            // The server's order for this way carries type 9, unlike the Google order, which has
            // none.
            assertEquals("9", order.type);
            String page = shadowOf(web).getLastLoadedUrl();
            // The player pays on the page: its link leads to the callback URL.
            String done = page.replace("/mycard/pay?", "/mycard/done?");
            // Reading the whole answer ensures the server has handled the done request, and marked
            // the order paid, before the client hears that the page finished.
            try (InputStream in = new URL(done).openStream()) {
                in.readAllBytes();
            }
            // Robolectric's WebView loads no pages, so the client's onPageFinished is called by
            // hand with the done URL.
            shadowOf(web).getWebViewClient().onPageFinished(web, done);
            assertEquals("paid", order.state);
            assertTrue(OverseasDemo.messages(demo).startsWith("支付成功\n融合订单id:" + order.cpOrder + "\n"));
            assertFalse(list.isShowing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.stop();
        }
    }
}
