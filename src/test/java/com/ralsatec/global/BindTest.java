/*
 * Binds a silently logged-in tourist to LINE through the demo's extend key 21 and checks the
 * outcome in three places. On the server the guest account gains a LINE id, the app toasts its
 * bind-ok string, and the single history entry keeps the guest's suid while its login type becomes
 * LINE. The test then logs out and logs in again through the LINE way, expecting the same suid.
 * bindWith is shared with BindRulesTest.
 */
package com.ralsatec.global;

import static com.ralsatec.global.OverseasDemo.*;
import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.brirara.sample.DemoActivity;
import com.ralsatec.global.bean.SdkUser;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.ui.dialog.BindDialog;
import com.ralsatec.global.ui.dialog.LoginHistoryDialog;
import com.ralsatec.global.utils.CommonUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.OverseasApi;
import standin.StandInServer;

/**
 * G9: extend 21 offers the bind ways; binding the tourist to LINE reaches the server, the tourist
 * entry leaves the login history, and LINE's kept token logs that account in afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class BindTest {

    @Test
    public void bindTouristToLineThenLogInWithLine() throws Exception {
        StandInServer server = new StandInServer(18080).start();
        try {
            DemoActivity demo = start(true);
            demo.findViewById(R.id.btn_login).performClick();
            waitFor(() -> messages(demo).startsWith("登录成功"));
            OverseasApi.Account guest = OverseasApi.current.accounts.values().iterator().next();
            // Before the bind the entry is typed as a tourist, so a LINE type afterwards, with
            // still one entry, shows the entry was rewritten rather than a second one added.
            assertEquals(ThirdChannel.TOURIST.getValueInt(), CommonUtils.getHistoryUserList(demo).get(0).loginType);

            bindWith(demo, ThirdChannel.LINE, true);
            // The server-side change and the toast are awaited separately, because each becomes
            // visible at its own time.
            waitFor(() -> guest.thirdIds.containsKey(ThirdChannel.LINE.getValueInt()));
            waitFor(() -> demo.getString(R.string.hg_sdk_bind_result_ok).equals(ShadowToast.getTextOfLatestToast()));
            // The bind attaches LINE to the guest; no second server account is created.
            assertEquals(1, OverseasApi.current.accounts.size());
            List<SdkUser> history = CommonUtils.getHistoryUserList(demo);
            assertEquals(1, history.size());
            assertEquals(guest.suid, history.get(0).suid);
            assertEquals(ThirdChannel.LINE.getValueInt(), history.get(0).loginType);

            // LINE's plug-in answers with the token it kept, without the user id.
            demo.findViewById(R.id.btn_logout_account).performClick();
            demo.findViewById(R.id.btn_login).performClick();
            // After logout the login tap brings up the history dialog; its add-account row leads
            // to the login ways, where LINE is picked by its label.
            shown(LoginHistoryDialog.class).addAccountLayout.performClick();
            pickWay(demo.getString(R.string.hg_str_line));
            // No sign-in answer is given here, so the login must succeed on LINE's kept token
            // alone and return the guest's suid.
            waitFor(() -> messages(demo).startsWith("登录成功\nuid=" + guest.suid));
        } finally {
            server.stop();
        }
    }

    /** Extend 21, the channel's way of the bind dialog, and its sign-in answered. */
    static void bindWith(DemoActivity demo, ThirdChannel channel, boolean signedIn) throws InterruptedException {
        // Extend 21 must open the BindDialog. Its way rows carry their ThirdChannel as the view
        // tag, so == on the enum picks the channel's row.
        extend(demo, 21);
        LinearLayout ways = shown(BindDialog.class).findViewById(R.id.ll_bind_way);
        for (int i = 0; i < ways.getChildCount(); i++) {
            if (ways.getChildAt(i).getTag() == channel) {
                ways.getChildAt(i).performClick();
            }
        }
        // The click started the channel's sign-in screen for a result; answerSignIn hands it back,
        // either OK with its intent or cancelled with no data.
        answerSignIn(demo, signedIn);
    }
}
