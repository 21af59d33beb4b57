/*
 * Follows the device's guest account through cancellation and revocation using OverseasDemo's
 * helpers, with StandInServer answering on port 18080. Extend 18 opens the server's page in a
 * WebView inside a dialog; the test drives its WebViewClient by hand, so only a finished page at
 * the confirmed URL logs the game out and clears both Global's and RalsaTec's login. A later login
 * shows the cancellation tip, the player continues without revoking, and extend 19 then clears the
 * mark and the un-cancellation listener hears "ok".
 */
package com.ralsatec.global;

import static com.ralsatec.global.OverseasDemo.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.brirara.sample.DemoActivity;
import com.ralsatec.RalsaTec;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.ui.dialog.AccountCancellatingTipDialog;
import com.ralsatec.global.ui.dialog.LoginHistoryDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.OverseasApi;
import standin.StandInServer;

/**
 * G6/G7 for the device's guest account: extend 18 shows the server's cancellation page; once the
 * server has marked the account the game is logged out. Logging in again shows the cancellation tip
 * (not the bind prompt); extend 19 revokes the mark and the game's un-cancellation listener hears it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCancellationTest {

    @Test
    public void cancelThenRevoke() throws Exception {
        StandInServer server = new StandInServer(18080).start();
        try {
            DemoActivity demo = start(true);
            List<String> heard = hearUnCancellation();
            demo.findViewById(R.id.btn_login).performClick();
            waitFor(() -> messages(demo).startsWith("登录成功"));
            OverseasApi.Account account = OverseasApi.current.accounts.values().iterator().next();

            // Extend 18: the page; the player confirms there and the page ends on "/cancel/done".
            extend(demo, 18);
            // The WebView is the first child of the dialog's content view.
            WebView page = (WebView) ((ViewGroup) getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
            // The form itself has loaded: nothing happens yet.
            shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
            assertNotNull(Global.getInstance().getLoginResult());
            // The page URL already has a query, so confirm is appended with "&".
            HttpURLConnection confirm = (HttpURLConnection) new URL(
                    shadowOf(page).getLastLoadedUrl() + "&confirm=1").openConnection();
            assertEquals(200, confirm.getResponseCode());
            // After the response, getURL gives the URL after any redirect; finishing on it makes
            // the client log the game out.
            shadowOf(page).getWebViewClient().onPageFinished(page, confirm.getURL().toString());
            assertNotEquals(0, account.logoutCreateTime);
            waitFor(() -> messages(demo).startsWith("注销成功"));
            // Both Global's login result and RalsaTec's user are cleared.
            assertNull(Global.getInstance().getLoginResult());
            assertNull(RalsaTec.getInstance().getUserInfo());

            // The next login of that account shows the tip; the player goes on without revoking.
            demo.findViewById(R.id.btn_login).performClick();
            shown(LoginHistoryDialog.class).loginButton.performClick();
            // Continuing leaves the mark on the server, so extend 19 still has something to
            // revoke.
            shown(AccountCancellatingTipDialog.class).continueButton.performClick();

            // Extend 19 revokes the mark.
            extend(demo, 19);
            waitFor(() -> !heard.isEmpty());
            assertEquals("ok", heard.get(0));
            // Revoking resets the mark to 0.
            assertEquals(0, account.logoutCreateTime);
        } finally {
            server.stop();
        }
    }
}
