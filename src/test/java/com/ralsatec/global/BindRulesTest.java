/*
 * Checks that a failed bind leaves a logged-in tourist exactly as it was. The test logs in
 * silently through OverseasDemo, then backs out of the Google sign-in through BindTest.bindWith.
 * Next, a direct HTTP login gives the Google test user its own account, so the server refuses a
 * second bind of that identity. Afterwards the server's guest account, the SDK's current login and
 * the one-entry login history must still all be the tourist's.
 */
package com.ralsatec.global;

import static com.ralsatec.global.OverseasDemo.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brirara.sample.DemoActivity;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.utils.CommonUtils;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.OverseasApi;
import standin.StandInServer;

/**
 * The bind's failure paths: a sign-in backed out of, and an identity the server refuses (it
 * belongs to another account) leave the tourist as it was, on the server and in the history.
 */
@RunWith(RobolectricTestRunner.class)
public class BindRulesTest {

    @Test
    public void refusedOrCancelledBindChangesNothing() throws Exception {
        // Every test starts a server on the same port 18080, so it is stopped in finally even when
        // an assertion fails.
        StandInServer server = new StandInServer(18080).start();
        try {
            DemoActivity demo = start(true);
            demo.findViewById(R.id.btn_login).performClick();
            waitFor(() -> messages(demo).startsWith("登录成功"));
            // The server holds a single account at this point, so its first value is the guest
            // just logged in.
            OverseasApi.Account guest = OverseasApi.current.accounts.values().iterator().next();

            // With signedIn false the sign-in comes back cancelled with no data, and the latest
            // toast must be the SDK's login-cancel string.
            BindTest.bindWith(demo, ThirdChannel.GOOGLE, false);
            assertEquals(demo.getString(R.string.hg_str_login_cancle), ShadowToast.getTextOfLatestToast());

            // The Google test user already has its own account on the server.
            String owner = "http://127.0.0.1:18080/overseas/login/third?userType=2&cToken=t&cUid=google-test-user&gameId="
                    + Global.getInstance().getGameId();
            // Calling the third-party login directly creates the Google user's own account; the
            // count of 2 confirms it exists before the bind tries to attach the same identity to
            // the guest.
            assertEquals(200, ((HttpURLConnection) new URL(owner).openConnection()).getResponseCode());
            assertEquals(2, OverseasApi.current.accounts.size());
            BindTest.bindWith(demo, ThirdChannel.GOOGLE, true);
            waitFor(() -> "this third-party account is already bound to another user"
                    .equals(ShadowToast.getTextOfLatestToast()));
            // Nothing of the refusal may leak: the guest gains no identity, stays the current
            // login, and the history keeps its one tourist entry instead of gaining a Google one.
            assertFalse(guest.isBound());
            assertEquals(guest.suid, Global.getInstance().getLoginResult().getSuid());
            assertEquals(ThirdChannel.TOURIST.getValueInt(), CommonUtils.getHistoryUserList(demo).get(0).loginType);
            assertEquals(1, CommonUtils.getHistoryUserList(demo).size());
        } finally {
            server.stop();
        }
    }
}
