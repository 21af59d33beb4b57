package com.ralsatec.global;

import static com.ralsatec.global.OverseasLoginTest.finishScreen;
import static com.ralsatec.global.OverseasLoginTest.loggedIn;
import static com.ralsatec.global.OverseasLoginTest.logoutAndLoginAgain;
import static com.ralsatec.global.OverseasLoginTest.top;
import static com.ralsatec.global.OverseasLoginTest.way;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.brirara.sample.DemoActivity;
import com.ralsatec.global.bean.SdkUser;
import com.ralsatec.global.ui.dialog.DeleteTipDialog;
import com.ralsatec.global.ui.dialog.LoginDialog;
import com.ralsatec.global.ui.dialog.LoginHistoryDialog;
import com.ralsatec.global.utils.CacheStore;
import com.ralsatec.global.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.OverseasApi;
import standin.StandInServer;

/**
 * G2 next run and G12: the accounts used on this device come back in the history dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginHistoryTest {

    private StandInServer server;
    private DemoActivity demo;
    private String google;
    private String line;

    /** First run: LINE, then Google through the login ways; then the game logs out. */
    @Before
    public void firstRun() throws Exception {
        server = new StandInServer(18080).start();
        OverseasLoginTest.resetDevice();
        demo = OverseasLoginTest.startAndLogin();
        LoginDialog ways = (LoginDialog) top();
        way(ways, ways.lineLabel).performClick();
        finishScreen(demo, Activity.RESULT_OK);
        line = loggedIn(demo);
        logoutAndLoginAgain(demo);
        ((LoginHistoryDialog) top()).addAccountLayout.performClick();
        LoginDialog again = (LoginDialog) top();
        way(again, again.googleLabel).performClick();
        finishScreen(demo, Activity.RESULT_OK);
        google = loggedIn(demo);
        logoutAndLoginAgain(demo);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<String> popupSuids(LoginHistoryDialog history) {
        history.moreAccountLayout.performClick();
        List<String> suids = new ArrayList<>();
        for (int i = 0; i < history.adapter.getCount(); i++) {
            SdkUser user = history.adapter.getItem(i);
            suids.add(user == null ? null : user.suid);
        }
        return suids;
    }

    @Test
    public void nextRunShowsTheLastAccountAndLogsInWithOneTap() throws Exception {
        LoginHistoryDialog history = (LoginHistoryDialog) top();
        assertEquals("Google Test User", history.nameView.getText().toString());
        assertEquals(com.ralsatec.global.R.drawable.hg_sdk_icon_google_big,
                shadowOf(history.iconView.getDrawable()).getCreatedFromResId());
        assertEquals("Last login：1 minutes ago", history.timeView.getText().toString());
        // The popup: the most used account (the first one, on a tie) first, then the row to the login ways.
        List<String> expected = new ArrayList<>();
        expected.add(line);
        expected.add(google);
        expected.add(null);
        assertEquals(expected, popupSuids(history));
        history.accountPopup.dismiss();

        history.loginButton.performClick();
        assertEquals(google, loggedIn(demo));
        assertNull(shadowOf(demo).getNextStartedActivityForResult());
        assertEquals(2, OverseasApi.current.accounts.size());
    }

    @Test
    public void refusedCachedTokenFallsBackToTheSignInScreen() throws Exception {
        ArrayList<SdkUser> users = CommonUtils.getHistoryUserList(demo);
        users.get(1).token = "expired";  // a Google token the server no longer takes
        users.get(1).openId = "";
        CacheStore.getInstance(demo).saveObject("loginSwitchAccount", users);
        ((LoginHistoryDialog) top()).loginButton.performClick();
        OverseasDemo.waitFor(() -> shadowOf(demo).peekNextStartedActivityForResult() != null);
        // The player backs out of the sign-in screen: the game hears the cancel.
        finishScreen(demo, Activity.RESULT_CANCELED);
        assertTrue(OverseasDemo.messages(demo).startsWith("登录取消"));
    }

    @Test
    public void deletingAsksFirstAndTheLastOneLeadsToTheLoginWays() throws Exception {
        LoginHistoryDialog history = (LoginHistoryDialog) top();
        popupSuids(history);
        ((ViewGroup) history.adapter.getView(1, null, null)).getChildAt(2).performClick();
        DeleteTipDialog ask = (DeleteTipDialog) top();
        ask.cancelButton.performClick();
        OverseasDemo.waitFor(history::isShowing);
        assertEquals(2, CommonUtils.getHistoryUserList(demo).size());

        ((ViewGroup) history.adapter.getView(1, null, null)).getChildAt(2).performClick();
        ((DeleteTipDialog) top()).deleteButton.performClick();
        OverseasDemo.waitFor(history::isShowing);
        assertEquals(1, CommonUtils.getHistoryUserList(demo).size());
        assertEquals(line, CommonUtils.getHistoryUserList(demo).get(0).suid);
        assertEquals(line, history.curUser.suid);

        history.accountPopup.dismiss();
        assertEquals(line, popupSuids(history).get(0));
        ((ViewGroup) history.adapter.getView(0, null, null)).getChildAt(2).performClick();
        ((DeleteTipDialog) top()).deleteButton.performClick();
        assertTrue(CommonUtils.getHistoryUserList(demo).isEmpty());
        assertTrue(top() instanceof LoginDialog);
        assertNotNull(((LoginDialog) top()).loginWays);
    }
}
