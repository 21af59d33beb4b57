/*
 * Logs in through the full login screens against the server on port 18080, one scenario per test.
 * setUp starts the server and clears the device state that outlives a test in statics and
 * CacheStore; tearDown stops the server. Static helpers start the demo and tap login, find a way's
 * button by its label, finish a started sign-in screen with a result code, and parse the demo's
 * 登录成功 message, checking its token against the server. firstRun logs in with LINE and then Google,
 * so the history tests begin with two entries and the history dialog on top.
 */
package com.ralsatec.global;

import static com.ralsatec.global.OverseasDemo.messages;
import static com.ralsatec.global.OverseasDemo.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brirara.sample.DemoActivity;
import com.brirara.sample.R;
import com.ralsatec.global.bean.LoginWayItem;
import com.ralsatec.global.bean.SdkUser;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.ui.dialog.BindDialog;
import com.ralsatec.global.ui.dialog.DeleteTipDialog;
import com.ralsatec.global.ui.dialog.LoginDialog;
import com.ralsatec.global.ui.dialog.LoginHistoryDialog;
import com.ralsatec.global.ui.dialog.MoreTouristDialog;
import com.ralsatec.global.ui.dialog.RelationFailedDialog;
import com.ralsatec.global.ui.dialog.RelationTipDialog;
import com.ralsatec.global.ui.dialog.SaveAccountDialog;
import com.ralsatec.global.ui.dialog.SuidPsdLogin;
import com.ralsatec.global.utils.CacheStore;
import com.ralsatec.global.utils.CommonUtils;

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
 * login screens and the third-party sign-in stand-ins to the server's login; G12.
 */
@RunWith(RobolectricTestRunner.class)
public class OverseasLoginTest {

    private StandInServer server;
    private OverseasApi api;
    private DemoActivity demo;
    /**
     * The suids firstRun logged in: google is the last one used, line the first.
     */
    private String google;
    private String line;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(18080).start();
        // Taken once the server is up; tests edit its accounts, control switches and limits,
        // before the demo's init where the answer depends on them.
        api = OverseasApi.current;
        resetDevice();
    }

    /** Statics outlive a test method: no login (screen), init answer or login history. */
    static void resetDevice() {
        // Without these resets, one test's login, login-dialog flag, logout URL and history would
        // carry into the next. Clearing the logout URL is also what makes startAndLogin's wait on
        // it meaningful.
        Global.getInstance().clearLogin();
        Global.getInstance().noticeLoginDialogShow(false);
        Global.getInstance().setLogoutUrl(null);
        CacheStore.getInstance(RuntimeEnvironment.getApplication()).saveObject("loginSwitchAccount", new ArrayList<SdkUser>());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The dialog shown last, whether it is still showing or not.
     */
    static Dialog top() {
        return ShadowDialog.getLatestDialog();
    }

    /** Starts the demo and taps login; the init answer must be in first. */
    static DemoActivity startAndLogin() throws Exception {
        DemoActivity demo = OverseasDemo.start(false);
        waitFor(() -> Global.getInstance().getLogoutUrl() != null);
        demo.findViewById(R.id.btn_login).performClick();
        return demo;
    }

    static List<String> labels(LoginDialog dialog) {
        List<String> labels = new ArrayList<>();
        // The ways as the dialog built them, in the same order as its buttons.
        for (LoginWayItem item : dialog.loginWays) {
            labels.add(item.getLabel());
        }
        return labels;
    }

    /** The button of a login way (the dialog adds one per way, in order). */
    static View way(LoginDialog dialog, String label) {
        // An unknown label gives index -1, getChildAt returns null, and the caller's click then
        // fails the test.
        return ((LinearLayout) dialog.findViewById(com.ralsatec.global.R.id.ll_login_way)).getChildAt(labels(dialog).indexOf(label));
    }

    /** The player finishes the third-party sign-in screen the SDK opened, if it opened one. */
    static void finishScreen(DemoActivity demo, int resultCode) {
        ShadowActivity.IntentForResult started = shadowOf(demo).getNextStartedActivityForResult();
        if (started != null) {
            // Robolectric delivers the result to the activity's result handling; only an OK result
            // carries the started intent back as data.
            shadowOf(demo).receiveResult(started.intent, resultCode, resultCode == Activity.RESULT_OK ? started.intent : null);
        }
    }

    /** Waits for the game's login answer and checks uid = suid, token = that account's token. */
    static String loggedIn(DemoActivity demo) throws InterruptedException {
        waitFor(() -> messages(demo).startsWith("登录成功"));
        // Worked example: for a message such as 登录成功, uid=10000001, a username line and token=abc,
        // group 1 is 10000001 and group 2 is abc, so the server's tokens map must take abc to
        // 10000001.
        Matcher m = Pattern.compile("^登录成功\nuid=(\\d+)\nusername=[^\n]*\ntoken=(\\w+)").matcher(messages(demo));
        assertTrue(m.find());
        assertEquals(m.group(1), OverseasApi.current.tokens.get(m.group(2)));
        return m.group(1);
    }

    static void logoutAndLoginAgain(DemoActivity demo) throws InterruptedException {
        demo.findViewById(R.id.btn_logout_account).performClick();
        demo.findViewById(R.id.btn_login).performClick();
        // The device now has a history entry, so the login tap must bring up the history dialog,
        // not the ways.
        waitFor(() -> top() instanceof LoginHistoryDialog);
    }

    @Test
    public void touristIsOfferedToSaveTheAccountAndThenRefused() throws Exception {
        // Twitter is off, so the ways are exactly the seven labels checked below, with Guest
        // fourth.
        api.control.put("twitter_login", 0);
        demo = startAndLogin();
        LoginDialog ways = (LoginDialog) top();
        assertEquals(Arrays.asList(ways.googleLabel, ways.facebookLabel, ways.lineLabel, ways.touristLabel,
                ways.hmsLabel, ways.oppoLabel, ways.accountLabel), labels(ways));
        // The tourist login ends in a BindDialog once logged in; its later button closes it
        // without binding.
        way(ways, ways.touristLabel).performClick();
        waitFor(() -> top() instanceof BindDialog);
        String guest = loggedIn(demo);
        ((BindDialog) top()).laterButton.performClick();

        // The guest tries Facebook: a new account, so the SDK offers to keep the guest's progress.
        logoutAndLoginAgain(demo);
        ((LoginHistoryDialog) top()).addAccountLayout.performClick();
        LoginDialog again = (LoginDialog) top();
        // Facebook with an OK result makes a second server account, and the SaveAccountDialog
        // offers to move it onto the guest.
        way(again, again.facebookLabel).performClick();
        finishScreen(demo, Activity.RESULT_OK);
        waitFor(() -> top() instanceof SaveAccountDialog);
        String facebookAccount = loggedIn(demo);
        SaveAccountDialog save = (SaveAccountDialog) top();
        api.accounts.get(guest).password = "x";  // meanwhile bound elsewhere
        save.bindButton.performClick();
        // With a password on the guest, the server refuses the relation; the failure dialog shows
        // the server's message, and retry must bring the save dialog back.
        waitFor(() -> top() instanceof RelationFailedDialog);
        assertEquals("not an unbound guest account", ((RelationFailedDialog) top()).errorMsg);
        ((RelationFailedDialog) top()).retryButton.performClick();
        waitFor(save::isShowing);
        api.accounts.get(guest).password = null;
        save.bindButton.performClick();
        waitFor(() -> top() instanceof RelationTipDialog);
        // With the password cleared the bind succeeds: the guest gains the Facebook id under user
        // type 1, and the Facebook account just made is removed.
        assertTrue(api.accounts.get(guest).thirdIds.containsKey(1));
        assertFalse(api.accounts.containsKey(facebookAccount));
        waitFor(() -> !top().isShowing());

        // The bound guest is no tourist any more, and this device may not make another one.
        api.touristLimit = 1;
        logoutAndLoginAgain(demo);
        ((LoginHistoryDialog) top()).addAccountLayout.performClick();
        LoginDialog third = (LoginDialog) top();
        way(third, third.touristLabel).performClick();
        waitFor(() -> top() instanceof MoreTouristDialog);
        MoreTouristDialog refused = (MoreTouristDialog) top();
        refused.closeLayout.performClick();
        assertTrue(messages(demo).startsWith("登录失败 " + refused.message));
        assertEquals(1, api.accounts.size());
    }

    /** Registers player1 with the password secret1 elsewhere, and returns its suid. */
    private static String registerPlayer1() throws Exception {
        // Logs in by account name through the server's endpoint directly, not through the app, so
        // the account exists before the demo starts; the suid is read from the JSON answer.
        String answer = new Scanner(new URL("http://127.0.0.1:18080/overseas/login/account?gameId=1001"
                + "&loginName=player1&password=secret1").openStream(), "UTF-8").useDelimiter("\\A").next();
        return new JSONObject(answer).getString("suid");
    }

    @Test
    public void suidAndPasswordScreen() throws Exception {
        String suid = registerPlayer1();
        demo = startAndLogin();
        LoginDialog ways = (LoginDialog) top();
        way(ways, ways.accountLabel).performClick();
        SuidPsdLogin screen = (SuidPsdLogin) top();
        screen.idInput.setText(suid);
        screen.passwordInput.setText("wrong");
        screen.loginButton.performClick();
        // A wrong password returns to the ways dialog with the server's message as a toast; the
        // game hears neither a login result nor a failure.
        waitFor(() -> top() == ways && ways.isShowing());
        assertEquals("wrong suid or password", ShadowToast.getTextOfLatestToast());
        assertFalse(messages(demo).contains("登录"));

        ways.lastLoginClickTime = 0;  // the player waits before the next tap
        // Without the reset above, this tap could fall within isClickTooFrequent's 3500 ms and be
        // dropped.
        way(ways, ways.accountLabel).performClick();
        SuidPsdLogin again = (SuidPsdLogin) top();
        again.idInput.setText(suid);
        again.passwordInput.setText("secret1");
        again.loginButton.performClick();
        assertEquals(suid, loggedIn(demo));
        assertFalse(ways.isShowing());

        // A suid + password login is not kept in the login history, nor is the password kept.
        assertTrue(CommonUtils.getHistoryUserList(demo).isEmpty());
        // No value in the hg_sdk_config preferences may equal the password.
        assertFalse(demo.getSharedPreferences("hg_sdk_config", 0).getAll().containsValue("secret1"));
    }

    @Test
    public void accountPasswordPageAnswersItsListenerOncePerTry() throws Exception {
        demo = OverseasDemo.start(false);
        List<Integer> states = new ArrayList<>();
        // One wrong try must call the listener exactly once, with state -2; a -1 would mean the
        // Intent had no state extra.
        SDKManager.accountPasswordLogin(demo, data -> states.add(data.getIntExtra("state", -1)));
        SuidPsdLogin screen = (SuidPsdLogin) top();
        screen.idInput.setText("1");
        screen.passwordInput.setText("wrong");
        screen.loginButton.performClick();
        waitFor(() -> !states.isEmpty());
        assertEquals(Arrays.asList(-2), states);
    }

    @Test
    public void silentStartWithAnAccountLoginInTheHistoryShowsItAndLogsItIn() throws Exception {
        SdkUser account = new SdkUser();
        account.suid = registerPlayer1();
        account.account = "player1";
        account.password = "secret1";
        // The entry carries a name and password and is marked for auto login. After the history
        // dialog's login tap the server must log in the same suid, and the password must still not
        // reach the preferences.
        account.loginType = 9;
        account.autoLogin = true;
        CacheStore.getInstance(RuntimeEnvironment.getApplication()).saveObject("loginSwitchAccount", new ArrayList<>(Arrays.asList(account)));
        demo = OverseasDemo.start(true);
        waitFor(() -> Global.getInstance().getLogoutUrl() != null);
        demo.findViewById(R.id.btn_login).performClick();
        waitFor(() -> top() instanceof LoginHistoryDialog);
        ((LoginHistoryDialog) top()).loginButton.performClick();
        assertEquals(account.suid, loggedIn(demo));
        assertFalse(demo.getSharedPreferences("hg_sdk_config", 0).getAll().containsValue("secret1"));
    }

    @Test
    public void everyThirdPartyWayEndsInTheServersLogin() throws Exception {
        demo = startAndLogin();
        LoginDialog ways = (LoginDialog) top();
        // Cancelled on the suid screen's Facebook button.
        way(ways, ways.accountLabel).performClick();
        ((SuidPsdLogin) top()).facebookButton.performClick();
        // Backing out on the suid screen's Facebook sign-in must report 登录取消 and create no
        // account.
        finishScreen(demo, Activity.RESULT_CANCELED);
        waitFor(() -> messages(demo).startsWith("登录取消"));
        assertTrue(api.accounts.isEmpty());

        demo.findViewById(R.id.btn_login).performClick();
        // Six third-party ways in order, each with the user type the server files its id under;
        // suids has one extra slot for the final LINE login.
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
            // Each login must close the ways dialog it started from.
            suids[i] = loggedIn(demo);
            assertFalse(dialog.isShowing());
        }
        for (int i = 0; i < labels.length; i++) {
            // Each way's account must hold that way's id under its user type, e.g. the Google
            // account under 2.
            assertTrue(labels[i], api.accounts.get(suids[i]).thirdIds.containsKey(userTypes[i]));
        }
        // Six accounts, not seven: the last LINE login reuses the first LINE account, so suids[6]
        // equals suids[3].
        assertEquals(6, api.accounts.size());
        assertEquals(suids[3], suids[6]);
    }

    @Test
    public void quickLoginWhenTheInitAnswerAsksForIt() throws Exception {
        // With qk_switch 1, the login tap alone logs a guest in: the server account records
        // lastType 0 and no dialog is left showing.
        api.control.put("qk_switch", 1);
        demo = startAndLogin();
        String guest = loggedIn(demo);
        assertEquals(0, api.accounts.get(guest).lastType);
        assertFalse(top().isShowing());
    }

    /** First run: LINE, then Google through the login ways; then the game logs out. */
    private void firstRun() throws Exception {
        // Leaves two history entries, LINE used first and Google used last, and the history dialog
        // on top.
        demo = startAndLogin();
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

    private List<String> popupSuids(LoginHistoryDialog history) {
        // Opening the popup fills the adapter. A null item is the row that leads to the login ways
        // and is kept as null in the list.
        history.moreAccountLayout.performClick();
        List<String> suids = new ArrayList<>();
        for (int i = 0; i < history.adapter.getCount(); i++) {
            SdkUser user = history.adapter.getItem(i);
            suids.add(user == null ? null : user.suid);
        }
        return suids;
    }

    // G2 next run and G12: the accounts used on this device come back in the history dialog.

    @Test
    public void nextRunShowsTheLastAccountAndLogsInWithOneTap() throws Exception {
        firstRun();
        LoginHistoryDialog history = (LoginHistoryDialog) top();
        // The dialog shows the last account used, Google, with its display name, big icon and
        // relative time.
        assertEquals("Google Test User", history.nameView.getText().toString());
        assertEquals(com.ralsatec.global.R.drawable.hg_sdk_icon_google_big,
                shadowOf(history.iconView.getDrawable()).getCreatedFromResId());
        assertEquals("Last login：1 minutes ago", history.timeView.getText().toString());
        // The popup: the most used account (the first one, on a tie) first, then the row to the login ways.
        assertEquals(Arrays.asList(line, google, null), popupSuids(history));
        history.accountPopup.dismiss();

        // One tap logs in the shown Google account on its kept token: no sign-in screen is started
        // and no new server account appears.
        history.loginButton.performClick();
        assertEquals(google, loggedIn(demo));
        assertNull(shadowOf(demo).getNextStartedActivityForResult());
        assertEquals(2, api.accounts.size());
    }

    @Test
    public void refusedCachedTokenFallsBackToTheSignInScreen() throws Exception {
        firstRun();
        ArrayList<SdkUser> users = CommonUtils.getHistoryUserList(demo);
        users.get(1).token = "expired";  // a Google token the server no longer takes
        users.get(1).openId = "";
        CacheStore.getInstance(demo).saveObject("loginSwitchAccount", users);
        ((LoginHistoryDialog) top()).loginButton.performClick();
        // The refused token must lead to Google's sign-in screen being started; peek leaves it in
        // place for finishScreen to take.
        waitFor(() -> shadowOf(demo).peekNextStartedActivityForResult() != null);
        // The player backs out of the sign-in screen: the game hears the cancel.
        finishScreen(demo, Activity.RESULT_CANCELED);
        assertTrue(messages(demo).startsWith("登录取消"));
    }

    @Test
    public void deletingAsksFirstAndTheLastOneLeadsToTheLoginWays() throws Exception {
        firstRun();
        LoginHistoryDialog history = (LoginHistoryDialog) top();
        popupSuids(history);
        // Item 1 is the Google entry, second in the popup; child 2 of its row is the delete
        // control.
        SdkUser deleted = history.adapter.getItem(1);
        ((ViewGroup) history.adapter.getView(1, null, null)).getChildAt(2).performClick();
        DeleteTipDialog ask = (DeleteTipDialog) top();
        // Cancelling keeps both entries and returns to the history dialog.
        ask.cancelButton.performClick();
        waitFor(history::isShowing);
        assertEquals(2, CommonUtils.getHistoryUserList(demo).size());

        ((ViewGroup) history.adapter.getView(1, null, null)).getChildAt(2).performClick();
        ((DeleteTipDialog) top()).deleteButton.performClick();
        waitFor(history::isShowing);
        assertEquals(1, CommonUtils.getHistoryUserList(demo).size());
        assertEquals(line, CommonUtils.getHistoryUserList(demo).get(0).suid);
        // After Google is deleted, the remaining LINE entry becomes the current user.
        assertEquals(line, history.curUser.suid);
        // The deleted account has no cached token any more (it is not logged in with another's).
        assertFalse(history.tryAutoLogin(deleted, ThirdChannel.GOOGLE));

        history.accountPopup.dismiss();
        // Deleting the last entry leaves an empty history and must replace the history dialog with
        // the login ways, built and on top.
        assertEquals(line, popupSuids(history).get(0));
        ((ViewGroup) history.adapter.getView(0, null, null)).getChildAt(2).performClick();
        ((DeleteTipDialog) top()).deleteButton.performClick();
        assertTrue(CommonUtils.getHistoryUserList(demo).isEmpty());
        assertTrue(top() instanceof LoginDialog);
        assertNotNull(((LoginDialog) top()).loginWays);
    }
}
