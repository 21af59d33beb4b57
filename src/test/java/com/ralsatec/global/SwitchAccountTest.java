/*
 * Tests account switching after a silent guest login by reopening the login screens with extend 3
 * and reading the messages of the switch-account listener. Three outcomes run in order on one
 * activity. Logging in as the guest again from history succeeds. Backing out of Google sign-in is
 * a cancel. A sign-in answered after the server has stopped is a failure. After the cancel and the
 * failure, the current login's suid still equals the guest's.
 */
package com.ralsatec.global;

import static com.ralsatec.global.OverseasDemo.*;
import static org.junit.Assert.assertEquals;

import com.brirara.sample.DemoActivity;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.ui.dialog.LoginHistoryDialog;
import com.ralsatec.global.ui.dialog.SuidPsdLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.OverseasApi;
import standin.StandInServer;

/**
 * G4: extend 3 opens the login screens again; the game's switch-account listener hears success,
 * cancel and failure.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest {

    @Test
    public void switchAccountReachesTheSwitchListener() throws Exception {
        StandInServer server = new StandInServer(18080).start();
        DemoActivity demo = start(true);
        demo.findViewById(R.id.btn_login).performClick();
        waitFor(() -> messages(demo).contains("登录成功"));
        // Takes the first account the server holds after the guest login. The success message must
        // carry that uid.
        String guest = OverseasApi.current.accounts.keySet().iterator().next();

        // The device's guest account again, from the history screen.
        LoginHistoryDialog history = openHistory(demo);
        history.loginButton.performClick();
        waitFor(() -> messages(demo).startsWith("切换账号成功\nuid=" + guest));

        // Google from the account page: backing out of its sign-in is a cancel...
        answerSignIn(googleSignIn(demo), false);
        waitFor(() -> messages(demo).startsWith("切换账号取消"));
        // The SDK keeps the current login until another one succeeds.
        assertEquals(guest, Global.getInstance().getLoginResult().getSuid());

        // ...and a sign-in the server cannot check is a failure.
        googleSignIn(demo);
        // The server is stopped after sign-in opens but before it is answered, so the SDK cannot
        // get the sign-in checked. That produces the failure case.
        server.stop();
        answerSignIn(demo, true);
        waitFor(() -> messages(demo).startsWith("切换账号失败"));
        assertEquals(guest, Global.getInstance().getLoginResult().getSuid());
    }

    private static LoginHistoryDialog openHistory(DemoActivity demo) throws InterruptedException {
        extend(demo, 3);
        return shown(LoginHistoryDialog.class);
    }

    /** History -> add account -> the login ways -> account page -> its Google button. */
    private static DemoActivity googleSignIn(DemoActivity demo) throws InterruptedException {
        // Each step needs the screen opened by the one before it. addAccountLayout opens the list
        // of login ways, pickWay picks the account way by its label string, and the account page's
        // Google button starts sign-in.
        openHistory(demo).addAccountLayout.performClick();
        pickWay(demo.getString(R.string.hg_str_account));
        shown(SuidPsdLogin.class).googleButton.performClick();
        // Returns demo so the caller can pass it straight to answerSignIn.
        return demo;
    }
}
