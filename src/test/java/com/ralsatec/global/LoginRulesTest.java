/*
 * Checks single login-screen rules directly, on dialogs built over a bare Robolectric activity
 * with no server. It covers the order of the login history, the ways LoginDialog builds from
 * Global's switches, the 3500 ms click guard and suid masking. The history test writes its
 * accounts straight into CacheStore under loginSwitchAccount, the key the history is kept under in
 * the other tests as well.
 */
package com.ralsatec.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ralsatec.global.bean.SdkUser;
import com.ralsatec.global.core.base.view.DialogNavigator;
import com.ralsatec.global.domain.LoginUser;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.ui.dialog.LoginDialog;
import com.ralsatec.global.ui.dialog.LoginHistoryDialog;
import com.ralsatec.global.utils.CacheStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rules the login screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    /**
     * A plain activity is enough, because the dialogs here are only built and shown, never reached
     * through the demo.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds a history entry with only the fields the ordering reads, the login count and the last
     * login time. The account name mirrors the suid, and every entry gets the same login type.
     */
    private static SdkUser user(String suid, int loginCount, long lastLoginTime) {
        SdkUser user = new SdkUser();
        user.suid = suid;
        user.account = suid;
        user.loginType = 0;
        user.loginCount = loginCount;
        user.lastLoginTime = lastLoginTime;
        return user;
    }

    @Test
    public void historyListsTheMostUsedAccountFirstThenTheNewest() {
        // Worked order: 10000001 has the most logins (7) and leads; the rest follow newest first,
        // so 10000002 (now-1000) comes before 10000003 (now-2000), even though 10000003 has more
        // logins.
        long now = System.currentTimeMillis();
        SdkUser current = user("10000003", 5, now - 2000);
        current.autoLogin = true;
        CacheStore.getInstance(activity).saveObject("loginSwitchAccount", new ArrayList<>(Arrays.asList(
                user("10000001", 7, now - 3000), user("10000002", 2, now - 1000), current)));
        DialogNavigator.showDialog(activity, LoginHistoryDialog.class, DialogNavigator.newParams());
        LoginHistoryDialog history = (LoginHistoryDialog) ShadowDialog.getLatestDialog();

        List<String> order = new ArrayList<>();
        // The adapter's last row is not an account, so it is left out of the order.
        for (int i = 0; i < history.adapter.getCount() - 1; i++) {
            order.add(history.adapter.getItem(i).suid);
        }
        assertEquals(Arrays.asList("10000001", "10000002", "10000003"), order);
        // The autoLogin entry is the current user although it is listed last; its 8-character suid
        // shows masked as 100****3.
        assertEquals("10000003", history.curUser.suid);
        assertEquals("100****3", history.nameView.getText().toString());
        // commonView is hidden while the current user is shown; handling item 0 (10000001) must
        // make it visible.
        assertEquals(View.INVISIBLE, history.commonView.getVisibility());
        history.handleData(history.adapter.getItem(0));
        assertEquals(View.VISIBLE, history.commonView.getVisibility());
    }

    /**
     * The varargs follow a fixed order: Google, Facebook, Twitter, LINE, HMS, OPPO, account,
     * quick. Each switch is set on the shared Global before buildLoginWays reads them.
     */
    private static List<String> ways(LoginDialog dialog, boolean... shown) {
        Global global = Global.getInstance();
        global.setShowGp(shown[0]);
        global.setShowFb(shown[1]);
        global.setShowTwitter(shown[2]);
        global.setShowLine(shown[3]);
        global.setShowHmsLogin(shown[4]);
        global.setShowOPPOLogin(shown[5]);
        global.setShowAccount(shown[6]);
        global.setShowQk(shown[7]);
        List<String> labels = new ArrayList<>();
        for (com.ralsatec.global.bean.LoginWayItem item : dialog.buildLoginWays()) {
            labels.add(item.getLabel());
        }
        return labels;
    }

    @Test
    public void theTouristWayComesBeforeTheFourthWayOrLast() {
        LoginDialog d = new LoginDialog(activity);
        // First case: Google, Facebook, LINE, account and quick are on, and Guest lands fourth,
        // ahead of Account. Second: only Facebook, OPPO and quick are on, so Guest comes last.
        // Third: quick is off, and no Guest way appears at all.
        assertEquals(Arrays.asList("Google", "Facebook", "LINE", "Guest", "Account"),
                ways(d, true, true, false, true, false, false, true, true));
        assertEquals(Arrays.asList("Facebook", "OPPO", "Guest"),
                ways(d, false, true, false, false, false, true, false, true));
        assertEquals(Arrays.asList("Google", "Facebook", "Twitter", "LINE"),
                ways(d, true, true, true, true, false, false, false, false));
    }

    @Test
    public void loginClicksWithin3500MsAreIgnored() {
        LoginDialog d = new LoginDialog(activity);
        // Times are in ms. 10000 passes. 12000 is 2000 later and is ignored. 13500 is exactly 3500
        // after the last accepted tap and passes, which shows that ignored taps do not move the
        // reference. 16999 is 3499 after 13500 and is ignored.
        assertFalse(d.isClickTooFrequent(10000));
        assertTrue(d.isClickTooFrequent(12000));
        assertFalse(d.isClickTooFrequent(13500));
        assertTrue(d.isClickTooFrequent(16999));
    }

    @Test
    public void suidIsMaskedFromTheFourthToTheSeventhCharacter() {
        // Characters 4 to 7 are replaced: 1234567890 keeps 123 and 890, 10000001 keeps 100 and 1,
        // and a 7-character suid comes back unmasked.
        LoginUser user = new LoginUser();
        user.setSuid("1234567890");
        assertEquals("123****890", user.getMaskedSuid());
        user.setSuid("10000001");
        assertEquals("100****1", user.getMaskedSuid());
        user.setSuid("1234567");
        assertEquals("1234567", user.getMaskedSuid());
    }
}
