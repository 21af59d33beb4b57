package com.ralsatec.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirara.sample.DemoActivity;
import com.brirara.sample.R;
import com.ralsatec.global.bean.SdkUser;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.ui.dialog.BindDialog;
import com.ralsatec.global.ui.dialog.LoginDialog;
import com.ralsatec.global.ui.dialog.LoginHistoryDialog;
import com.ralsatec.global.ui.dialog.MoreTouristDialog;
import com.ralsatec.global.ui.dialog.RelationFailedDialog;
import com.ralsatec.global.ui.dialog.RelationTipDialog;
import com.ralsatec.global.ui.dialog.SaveAccountDialog;
import com.ralsatec.global.ui.dialog.SuidPsdLogin;
import com.ralsatec.global.utils.CacheStore;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.OverseasApi;
import standin.StandInServer;

/**
 * G2: the game's login on the overseas channel, from the demo's login button through the SDK's
 * login screens and the third-party sign-in stand-ins to the server's login.
 */
@RunWith(RobolectricTestRunner.class)
public class OverseasLoginTest {

    private StandInServer server;
    private DemoActivity demo;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(18080).start();
        resetDevice();
    }

    /** Statics outlive a test method: no login (screen), no init answer yet, no login history. */
    static void resetDevice() {
        Global.getInstance().clearLogin();
        Global.getInstance().noticeLoginDialogShow(false);
        Global.getInstance().setLogoutUrl(null);
        CacheStore.getInstance(RuntimeEnvironment.getApplication()).saveObject("loginSwitchAccount", new ArrayList<SdkUser>());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static Dialog top() {
        return ShadowDialog.getLatestDialog();
    }

    /** Starts the demo and taps login; the init answer must be in first. */
    static DemoActivity startAndLogin() throws Exception {
        DemoActivity demo = OverseasDemo.start(false);
        OverseasDemo.waitFor(() -> Global.getInstance().getLogoutUrl() != null);
        demo.findViewById(R.id.btn_login).performClick();
        return demo;
    }

    static List<String> labels(LoginDialog dialog) {
        List<String> labels = new ArrayList<>();
        LinearLayout ways = dialog.findViewById(com.ralsatec.global.R.id.ll_login_way);
        for (int i = 0; i < ways.getChildCount(); i++) {
            labels.add(((TextView) ways.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    static View way(LoginDialog dialog, String label) {
        LinearLayout ways = dialog.findViewById(com.ralsatec.global.R.id.ll_login_way);
        return ways.getChildAt(labels(dialog).indexOf(label));
    }

    /** The player finishes the third-party sign-in screen the SDK opened, if it opened one. */
    static void finishScreen(DemoActivity demo, int resultCode) {
        ShadowActivity.IntentForResult started = shadowOf(demo).getNextStartedActivityForResult();
        if (started != null) {
            shadowOf(demo).receiveResult(started.intent, resultCode, resultCode == Activity.RESULT_OK ? started.intent : null);
        }
    }

    /** Waits for the game's login answer and checks uid = suid, token = that account's token. */
    static String loggedIn(DemoActivity demo) throws InterruptedException {
        OverseasDemo.waitFor(() -> OverseasDemo.messages(demo).startsWith("登录成功"));
        Matcher m = Pattern.compile("^登录成功\nuid=(\\d+)\nusername=[^\n]*\ntoken=(\\w+)").matcher(OverseasDemo.messages(demo));
        assertTrue(m.find());
        assertEquals(m.group(1), OverseasApi.current.tokens.get(m.group(2)));
        return m.group(1);
    }

    static void logoutAndLoginAgain(DemoActivity demo) throws InterruptedException {
        demo.findViewById(R.id.btn_logout_account).performClick();
        demo.findViewById(R.id.btn_login).performClick();
        OverseasDemo.waitFor(() -> top() instanceof LoginHistoryDialog);
    }

    @Test
    public void touristIsOfferedToSaveTheAccountAndThenRefused() throws Exception {
        OverseasApi.current.control.put("twitter_login", 0);
        demo = startAndLogin();
        LoginDialog ways = (LoginDialog) top();
        assertEquals(Arrays.asList(ways.googleLabel, ways.facebookLabel, ways.lineLabel, ways.touristLabel,
                ways.hmsLabel, ways.oppoLabel, ways.accountLabel), labels(ways));
        way(ways, ways.touristLabel).performClick();
        OverseasDemo.waitFor(() -> top() instanceof BindDialog);
        String guest = loggedIn(demo);
        ((BindDialog) top()).laterButton.performClick();

        // The guest tries Facebook: a new account, so the SDK offers to keep the guest's progress.
        logoutAndLoginAgain(demo);
        ((LoginHistoryDialog) top()).addAccountLayout.performClick();
        LoginDialog again = (LoginDialog) top();
        way(again, again.facebookLabel).performClick();
        finishScreen(demo, Activity.RESULT_OK);
        OverseasDemo.waitFor(() -> top() instanceof SaveAccountDialog);
        String facebookAccount = loggedIn(demo);
        SaveAccountDialog save = (SaveAccountDialog) top();
        OverseasApi.current.accounts.get(guest).password = "x";  // meanwhile bound elsewhere
        save.bindButton.performClick();
        OverseasDemo.waitFor(() -> top() instanceof RelationFailedDialog);
        assertEquals("not an unbound guest account", ((RelationFailedDialog) top()).errorMsg);
        ((RelationFailedDialog) top()).retryButton.performClick();
        OverseasDemo.waitFor(save::isShowing);
        OverseasApi.current.accounts.get(guest).password = null;
        save.bindButton.performClick();
        OverseasDemo.waitFor(() -> top() instanceof RelationTipDialog);
        assertTrue(OverseasApi.current.accounts.get(guest).thirdIds.containsKey(1));
        assertFalse(OverseasApi.current.accounts.containsKey(facebookAccount));
        OverseasDemo.waitFor(() -> !top().isShowing());

        // The bound guest is no tourist any more, and this device may not make another one.
        OverseasApi.current.touristLimit = 1;
        logoutAndLoginAgain(demo);
        ((LoginHistoryDialog) top()).addAccountLayout.performClick();
        LoginDialog third = (LoginDialog) top();
        way(third, third.touristLabel).performClick();
        OverseasDemo.waitFor(() -> top() instanceof MoreTouristDialog);
        MoreTouristDialog refused = (MoreTouristDialog) top();
        refused.closeLayout.performClick();
        assertTrue(OverseasDemo.messages(demo).startsWith("登录失败 " + refused.message));
        assertEquals(1, OverseasApi.current.accounts.size());
    }

    @Test
    public void suidAndPasswordScreen() throws Exception {
        // A player registered elsewhere with a password.
        String answer = new Scanner(new URL("http://127.0.0.1:18080/overseas/login/account?gameId=1001"
                + "&loginName=player1&password=secret1").openStream(), "UTF-8").useDelimiter("\\A").next();
        String suid = new JSONObject(answer).getString("suid");
        demo = startAndLogin();
        LoginDialog ways = (LoginDialog) top();
        way(ways, ways.accountLabel).performClick();
        SuidPsdLogin screen = (SuidPsdLogin) top();
        screen.idInput.setText(suid);
        screen.passwordInput.setText("wrong");
        screen.loginButton.performClick();
        OverseasDemo.waitFor(() -> top() == ways && ways.isShowing());
        assertEquals("wrong suid or password", ShadowToast.getTextOfLatestToast());
        assertFalse(OverseasDemo.messages(demo).contains("登录"));

        ways.lastLoginClickTime = 0;  // the player waits before the next tap
        way(ways, ways.accountLabel).performClick();
        SuidPsdLogin again = (SuidPsdLogin) top();
        again.idInput.setText(suid);
        again.passwordInput.setText("secret1");
        again.loginButton.performClick();
        assertEquals(suid, loggedIn(demo));
        assertFalse(ways.isShowing());

        // Next time the history logs the account in with one tap.
        logoutAndLoginAgain(demo);
        for (com.ralsatec.global.bean.SdkUser u : com.ralsatec.global.utils.CommonUtils.getHistoryUserList(demo)) System.out.println("ENTRY " + u + " auto " + u.autoLogin + " pw " + u.password + " cur " + ((LoginHistoryDialog) top()).curUser);
        ((LoginHistoryDialog) top()).loginButton.performClick();
        assertEquals(suid, loggedIn(demo));
    }

    @Test
    public void everyThirdPartyWayEndsInTheServersLogin() throws Exception {
        demo = startAndLogin();
        LoginDialog ways = (LoginDialog) top();
        // Cancelled on the suid screen's Facebook button: the game hears it.
        way(ways, ways.accountLabel).performClick();
        ((SuidPsdLogin) top()).facebookButton.performClick();
        finishScreen(demo, Activity.RESULT_CANCELED);
        OverseasDemo.waitFor(() -> OverseasDemo.messages(demo).startsWith("登录取消"));
        assertTrue(OverseasApi.current.accounts.isEmpty());

        demo.findViewById(R.id.btn_login).performClick();
        String[] labels = {ways.googleLabel, ways.facebookLabel, ways.twitterLabel, ways.lineLabel, ways.hmsLabel, ways.oppoLabel};
        int[] userTypes = {2, 1, 5, 8, 10, 11};
        String[] suids = new String[labels.length + 1];
        for (int i = 0; i <= labels.length; i++) {
            if (i > 0) {
                logoutAndLoginAgain(demo);
                ((LoginHistoryDialog) top()).addAccountLayout.performClick();
            }
            LoginDialog dialog = (LoginDialog) top();
            // Last, LINE again: its plug-in answers with the LINE token it kept, without the user id.
            way(dialog, i < labels.length ? labels[i] : ways.lineLabel).performClick();
            finishScreen(demo, Activity.RESULT_OK);
            suids[i] = loggedIn(demo);
            assertFalse(dialog.isShowing());
        }
        for (int i = 0; i < labels.length; i++) {
            assertTrue(labels[i], OverseasApi.current.accounts.get(suids[i]).thirdIds.containsKey(userTypes[i]));
        }
        assertEquals(6, OverseasApi.current.accounts.size());
        assertEquals(suids[3], suids[6]);
    }

    @Test
    public void quickLoginWhenTheInitAnswerAsksForIt() throws Exception {
        OverseasApi.current.control.put("qk_switch", 1);
        demo = startAndLogin();
        String guest = loggedIn(demo);
        assertEquals(0, OverseasApi.current.accounts.get(guest).lastType);
        assertFalse(top().isShowing());
    }
}
