/*
 * Checks the rules around account cancellation on the overseas channel using OverseasDemo's
 * helpers (start, hearUnCancellation, waitFor, extend, loginWithGoogle, shown, messages) with
 * StandInServer answering on port 18080. Extend 18 opens the cancellation page only with a login
 * and a non-empty logout URL, and otherwise toasts a reason. Extend 19 with nothing to revoke
 * passes the server's refusal to the un-cancellation listener. After an account is marked by a
 * direct HTTP request, the next login shows the tip dialog, whose revoke button clears the mark
 * and completes the login.
 */
package com.ralsatec.global;

import static com.ralsatec.global.OverseasDemo.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.brirara.sample.DemoActivity;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.ui.dialog.AccountCancellatingTipDialog;
import com.ralsatec.global.ui.dialog.LoginHistoryDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.OverseasApi;
import standin.StandInServer;

/**
 * The rules under G6/G7: the cancellation page needs a login and a logout URL; a revoke the server
 * refuses is a failure; the tip's own revoke button revokes and completes the login.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCancellationRulesTest {

    @Test
    public void cancellationRules() throws Exception {
        StandInServer server = new StandInServer(18080).start();
        try {
            DemoActivity demo = start(false);
            List<String> heard = hearUnCancellation();
            // Waits for the logout URL so the first extend 18 fails for want of a login, not for a
            // missing URL.
            waitFor(() -> Global.getInstance().getLogoutUrl() != null);
            extend(demo, 18);
            assertEquals(demo.getString(R.string.hg_str_login_before), ShadowToast.getTextOfLatestToast());

            loginWithGoogle(demo);
            // After the Google login this is the only account on the server.
            OverseasApi.Account account = OverseasApi.current.accounts.values().iterator().next();
            // Nothing to revoke: the server refuses, the listener hears its reason.
            extend(demo, 19);
            waitFor(() -> !heard.isEmpty());
            assertEquals("the account is not being cancelled", heard.get(0));

            String logoutUrl = Global.getInstance().getLogoutUrl();
            // The URL is saved, then emptied, to reach the empty-URL toast while logged in.
            Global.getInstance().setLogoutUrl("");
            extend(demo, 18);
            assertEquals(demo.getString(R.string.hg_sdk_logout_url_empty), ShadowToast.getTextOfLatestToast());

            // Marked on the server (the page confirmed elsewhere); the next login shows the tip,
            // whose revoke button lifts the mark and completes the login.
            String token = Global.getInstance().getLoginResult().getAccessToken();
            // A GET with confirm=1 and the access token marks the account, giving it a non-zero
            // logoutCreateTime.
            assertEquals(200, ((HttpURLConnection) new URL(logoutUrl + "?confirm=1&accessToken=" + token)
                    .openConnection()).getResponseCode());
            assertNotEquals(0, account.logoutCreateTime);
            demo.findViewById(R.id.btn_logout_account).performClick();
            demo.findViewById(R.id.btn_login).performClick();
            shown(LoginHistoryDialog.class).loginButton.performClick();
            AccountCancellatingTipDialog tip = shown(AccountCancellatingTipDialog.class);
            // While the tip is showing the login has not completed.
            assertFalse(messages(demo).startsWith("登录成功"));
            tip.revokeButton.performClick();
            waitFor(() -> messages(demo).startsWith("登录成功"));
            // Revoking resets the mark to 0, and the success message carries the account's suid.
            assertEquals(0, account.logoutCreateTime);
            assertTrue(messages(demo).contains("uid=" + account.suid));
        } finally {
            server.stop();
        }
    }
}
