/*
 * Runs the sample DemoActivity against a local StandInServer through a silent guest login, then
 * the logout button, then a second login. After logout the test checks that Global's login result
 * and RalsaTec's user info are both null. It then checks that pressing login again opens
 * LoginHistoryDialog instead of reusing the guest account.
 */
package com.ralsatec.global;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brirara.sample.DemoActivity;
import com.brirara.sample.R;
import com.ralsatec.RalsaTec;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.ui.dialog.LoginHistoryDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * G3: the game's logout on the overseas channel reaches its logout listener and clears the login,
 * so the next login asks the player again (with the accounts used on this device).
 */
@RunWith(RobolectricTestRunner.class)
public class OverseasLogoutTest {

    @Test
    public void logoutClearsTheLogin() throws Exception {
        // The server is started before the demo so that init's requests are answered. The finally
        // block stops it even when an assertion fails, so the next test can start its own server.
        StandInServer server = new StandInServer(18080).start();
        try {
            // Silent login: init logs the device's guest account in, and the game's login takes it.
            DemoActivity demo = OverseasDemo.start(true);
            demo.findViewById(R.id.btn_login).performClick();
            OverseasDemo.waitFor(() -> OverseasDemo.messages(demo).contains("登录成功"));

            demo.findViewById(R.id.btn_logout_account).performClick();
            // There is no waitFor here, so the logout message must already be posted when
            // performClick returns.
            assertTrue(OverseasDemo.messages(demo).contains("注销成功"));
            assertNull(Global.getInstance().getLoginResult());
            assertNull(RalsaTec.getInstance().getUserInfo());

            demo.findViewById(R.id.btn_login).performClick();
            // With the login cleared, the login button must ask the player again through the
            // history dialog instead of logging in silently.
            OverseasDemo.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginHistoryDialog);
        } finally {
            server.stop();
        }
    }
}
