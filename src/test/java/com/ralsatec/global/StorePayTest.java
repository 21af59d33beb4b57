/*
 * Sends a payment through each store channel of the demo. Each test arms that channel's billing
 * SDK with a test purchase or a test outcome, starts the demo, and calls pay with the channel's
 * pay id. pay narrows the server's pay list to that one id, commits it, and returns the order the
 * server created. finishStoreScreen answers the store activity for channels that open one.
 * payResult and assertPaid then check the message the game heard and the order's state. Each test
 * gets its own StandInServer, started in setUp and stopped in tearDown.
 */
package com.ralsatec.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Base64;

import com.brirara.sample.DemoActivity;
import com.brirara.sample.R;
import com.android.trivialdrive.util.IabHelper;
import com.gaa.sdk.iap.PurchaseData;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.nearme.game.sdk.GameCenterSDK;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.OverseasApi;
import standin.StandInServer;

/**
 * G10 on the store channels: the demo's pay button, the server's pay list narrowed to one channel, commit, the
 * server's order, the channel's layout and plug-in over its billing stand-in, then the result to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class StorePayTest {

    private StandInServer server;
    /**
     * Assigned inside each test rather than in setUp, because every test first arms its channel or
     * installs packages before starting the demo.
     */
    private DemoActivity demo;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(18080).start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs the guest in, enters the game, and commits the pay list offering only the given channel. */
    private OverseasApi.Order pay(int payId) throws Exception {
        OverseasApi api = OverseasApi.current;
        // Clearing the list first makes payId the only way offered, so commit pays with that
        // channel.
        api.payTypes.clear();
        api.payTypes.add(payId);
        OverseasDemo.openPayList(demo).findViewById(R.id.commit).performClick();
        OverseasDemo.waitFor(() -> !api.orders.isEmpty());
        // Returns the first order in the map, which is the one just created because each test
        // commits once.
        return api.orders.values().iterator().next();
    }

    /** Waits for the game to hear the result; every pay screen has closed by then. */
    private String payResult() throws Exception {
        // Success, cancel and failure messages all begin with 支付, so any outcome ends the wait.
        OverseasDemo.waitFor(() -> OverseasDemo.messages(demo).contains("支付"));
        // getShownDialogs includes every dialog shown during the test, so each one must be closed
        // by the time the result arrives.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        return OverseasDemo.messages(demo);
    }

    /** The game heard success with the order's fusion order id, and the server has the order paid. */
    private void assertPaid(OverseasApi.Order order) throws Exception {
        String result = payResult();
        // The message is passed to assertTrue so that a failure shows what the game actually
        // heard. cpOrder is expected right after the fusion order id label.
        assertTrue(result, result.startsWith("支付成功\n融合订单id:" + order.cpOrder));
        assertEquals("paid", order.state);
    }

    /** Hands the store screen's answer back to the activity, as the screen would when it finishes. */
    private void finishStoreScreen() throws Exception {
        OverseasDemo.waitFor(() -> shadowOf(demo).peekNextStartedActivityForResult() != null);
        Intent screen = shadowOf(demo).getNextStartedActivityForResult().intent;
        // The started intent is returned as the result data with RESULT_OK, just as the channel's
        // own screen would return it on finishing.
        shadowOf(demo).receiveResult(screen, Activity.RESULT_OK, screen);
    }

    @Test
    public void hmsPaid() throws Exception {
        // The purchase is signed with the server's own pay key, so the server accepts it when it
        // is delivered.
        Iap.setTestPurchase(OverseasApi.current.payKeys.getPrivate());
        demo = OverseasDemo.start(true);
        OverseasApi.Order order = pay(11);
        finishStoreScreen();
        assertPaid(order);
        // After delivery the purchase must have been consumed, which leaves the owned in-app list
        // empty.
        assertTrue(Iap.getIapClient(demo).obtainOwnedPurchases(new OwnedPurchasesReq()).getResult()
                .getInAppPurchaseDataList().isEmpty());
    }

    @Test
    public void bazaarPaid() throws Exception {
        IabHelper.setTestPurchase(OverseasApi.current.payKeys.getPrivate());
        demo = OverseasDemo.start(true);
        OverseasApi.Order order = pay(15);
        finishStoreScreen();
        assertPaid(order);
    }

    @Test
    public void oneStorePaid() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        PurchaseData.setTestPurchase(keys.getPrivate());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.skt.skaf.A000Z00040";
        // Installs the package so that the package manager reports it as present when the channel
        // starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        demo = OverseasDemo.start(true);
        // The public key is put into config after start but before pay, Base64-encoded without
        // line breaks. The plug-in can then verify purchases signed with the matching private key.
        SDKManager.getConfig().putThirdExtra("ONE_STORE_PUBLIC_KEY",
                Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        // No store screen is answered here; this channel delivers the purchase without one.
        OverseasApi.Order order = pay(13);
        assertPaid(order);
        // The store kept the game user (the role) the layout gave the purchase, and the server has the purchase.
        assertTrue(order.data, order.data.contains("\"gameUserId\":\"" + order.roleId + "\""));
    }

    @Test
    public void oppoPaid() throws Exception {
        GameCenterSDK.setTestPurchase(true);
        demo = OverseasDemo.start(true);
        assertPaid(pay(14));
    }

    @Test
    public void vivoPaid() throws Exception {
        VivoUnionSDK.setTestPaid(true);
        demo = OverseasDemo.start(true);
        assertPaid(pay(12));
    }

    @Test
    public void unpaidIsCancelAndTheOrderStaysUnpaid() throws Exception {
        // An unpaid purchase must reach the game as a cancel, and the server must leave the order
        // in its created state.
        GameCenterSDK.setTestPurchase(false);
        demo = OverseasDemo.start(true);
        OverseasApi.Order order = pay(14);
        assertTrue(payResult().startsWith("支付取消"));
        assertEquals("created", order.state);
    }

    @Test
    public void aPurchaseTheServerRefusesIsNoSuccess() throws Exception {
        IabHelper.setTestPurchase(OverseasApi.current.payKeys.getPrivate());
        demo = OverseasDemo.start(true);
        pay(15);
        // Removing the server's orders after commit means the delivered purchase matches nothing
        // on the server, and the game must hear a failure.
        OverseasApi.current.orders.clear();
        finishStoreScreen();
        assertTrue(payResult().startsWith("支付失败"));
    }
}
