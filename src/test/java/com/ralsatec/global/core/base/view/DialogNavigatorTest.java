/*
 * Drives DialogNavigator under Robolectric with Probe, a dialog that writes each lifecycle hook
 * into the shared calls list and adds itself to opened, so a test can check the hook order and
 * which instance is showing. setUp clears both lists and builds a fresh activity before every
 * test. idle() runs the work posted to the main looper; closing and going back need it before
 * their effect shows. PayScreen is a bare pay layout that counts its onHide calls, so a test can
 * tell whether the navigator closed it.
 */
package com.ralsatec.global.core.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.ralsatec.global.OrderInfo;
import com.ralsatec.global.R;
import com.ralsatec.global.bean.SdkUser;
import com.ralsatec.global.core.layout.manager.ParamMap;
import com.ralsatec.global.ui.dialog.LoginDialog;
import com.ralsatec.global.ui.dialog.LoginHistoryDialog;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.ui.layout.manager.BaseLayout;
import com.ralsatec.global.utils.CacheStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The dialog stack: params reach the next dialog before its views, a dialog opened without
 * "key_overlay" hides the one below until it goes, closeOthers replaces the open dialogs, and
 * closeAll also closes the pay layouts where backToPay keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogNavigatorTest {

    /**
     * Static because the navigator is given Probe.class and builds the dialog itself, so a test
     * can reach each instance only through opened.
     */
    static final List<String> calls = new ArrayList<>();
    static final List<BaseDialog> opened = new ArrayList<>();

    public static class Probe extends BaseDialog {
        public Probe(Activity activity) {
            super(activity);
            opened.add(this);
        }

        @Override
        public int getLayoutId() {
            return R.layout.hg_sdk_dialog_relate_tip;
        }

        @Override
        public void parseParams(Map<String, Object> params) {
            super.parseParams(params);
            calls.add("parseParams");
        }

        @Override
        public void onArgsReceived(Map<String, Object> args) {
            super.onArgsReceived(args);
            calls.add("onArgsReceived");
        }

        @Override
        public void initData(Map<String, Object> params) {
            super.initData(params);
            calls.add("initData");
        }

        @Override
        public void initView() {
            // Reads the param inside initView, so the recorded entry shows whether params were set
            // before the views; "none" is what it records when the key is absent.
            calls.add("initView type=" + getParam("type", "none"));
        }

        @Override
        public void initLayout() {
            super.initLayout();
            calls.add("initLayout");
        }

        @Override
        public void adjustLayoutSize() {
            super.adjustLayoutSize();
            calls.add("adjustLayoutSize");
        }

        @Override
        public void adjustSize() {
            super.adjustSize();
            calls.add("adjustSize");
        }
    }

    public static class PayScreen extends BaseLayout {
        /**
         * Static because ParamMap is given the class, so the test can only read the count from the
         * class.
         */
        static int hidden;

        public PayScreen(Activity activity) {
            super(activity);
        }

        @Override
        public int getContentViewId() {
            return 0;
        }

        @Override
        public void initViews() {
        }

        @Override
        public void onHide() {
            super.onHide();
            hidden++;
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        calls.clear();
        opened.clear();
        // setup() takes the activity through create, start and resume, so dialogs have a live
        // window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void idle() {
        // Runs every task waiting on the main looper, so state read after this includes dismissals
        // the navigator posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everyHookRunsOnceWithTheParamsBeforeTheViews() {
        DialogNavigator.DialogParams<String, Object> params = DialogNavigator.newParams();
        params.put("type", "pay_layout");
        DialogNavigator.showDialog(activity, Probe.class, params);

        // The three data hooks come first, so initView already sees type=pay_layout; the sizing
        // steps follow in the order adjustSize, adjustLayoutSize, initLayout.
        assertEquals(Arrays.asList("initData", "onArgsReceived", "parseParams", "initView type=pay_layout",
                "adjustSize", "adjustLayoutSize", "initLayout"), calls);
        assertTrue(opened.get(0).isShowing());
    }

    @Test
    public void aDialogWithoutOverlayHidesTheOneBelowUntilItGoes() {
        // Neither call carries key_overlay, so opening the second hides the first.
        DialogNavigator.showDialog(activity, Probe.class, DialogNavigator.newParams());
        DialogNavigator.showDialog(activity, Probe.class, DialogNavigator.newParams());
        BaseDialog first = opened.get(0);
        BaseDialog second = opened.get(1);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());

        // goBack's dismissal is posted, so the first shows again only after idle().
        DialogNavigator.goBack(activity);
        idle();
        assertFalse(second.isShowing());
        assertTrue(first.isShowing());

        DialogNavigator.DialogParams<String, Object> overlay = DialogNavigator.newParams();
        // With key_overlay true the new Probe opens on top and the first stays visible under it.
        overlay.putParam("key_overlay", true);
        DialogNavigator.show(activity, Probe.class, overlay);
        assertTrue(first.isShowing());
        assertTrue(opened.get(2).isShowing());

        // The top one leaving by itself (close button, back key) also leaves the stack.
        opened.get(2).dismissDialog();
        idle();
        // Only the first Probe should be left in the stack, so dismissTop closes it; had the
        // overlay stayed in the stack after dismissing itself, this would close the overlay
        // instead and first would still show.
        DialogNavigator.dismissTop(activity);
        idle();
        assertFalse(first.isShowing());
    }

    @Test
    public void theLoginWaysOpenedFromTheHistoryGoBackToIt() {
        SdkUser user = new SdkUser();
        user.suid = "10001";
        user.account = "guest-10001";
        user.autoLogin = true;
        CacheStore.getInstance(activity).saveObject("loginSwitchAccount", new ArrayList<>(Arrays.asList(user)));
        DialogNavigator.showDialog(activity, LoginHistoryDialog.class, DialogNavigator.newParams());
        // getLatestDialog returns the most recently shown dialog, which here is the history dialog
        // just opened.
        BaseDialog history = (BaseDialog) ShadowDialog.getLatestDialog();

        history.findViewById(R.id.layout_add_new_account).performClick();
        BaseDialog ways = (BaseDialog) ShadowDialog.getLatestDialog();
        assertTrue(ways instanceof LoginDialog);
        View back = ways.findViewById(R.id.img_back);
        // Opened from the history, the login-ways dialog shows its back arrow; clicking it must
        // dismiss this dialog and show the history again once the looper has run.
        assertEquals(View.VISIBLE, back.getVisibility());

        back.performClick();
        idle();
        assertFalse(ways.isShowing());
        assertTrue(history.isShowing());
    }

    @Test
    public void closeOthersReplacesTheOpenDialogs() {
        DialogNavigator.showDialog(activity, Probe.class, DialogNavigator.newParams());
        // The true flag makes the new Probe replace the open ones: after idle the earlier Probe is
        // closed and only the new one shows.
        DialogNavigator.showDialogWithFlag(activity, Probe.class, DialogNavigator.newParams(), true);
        idle();
        assertFalse(opened.get(0).isShowing());
        assertTrue(opened.get(1).isShowing());
    }

    @Test
    public void backToPayKeepsThePayLayoutsThatCloseAllCloses() {
        ParamMap.Params<String, Object> params = ParamMap.newParams();
        // PayScreen gets a new OrderInfo under "data", the key that pay layouts take their order
        // from.
        params.put("data", new OrderInfo());
        ParamMap.showLayout(activity, PayScreen.class, params, true);
        DialogNavigator.showDialog(activity, Probe.class, DialogNavigator.newParams());
        BaseDialog dialog = opened.get(0);

        // Neither backToPay nor closeAll needs idle(): backToPay closes the dialog at once but
        // keeps PayScreen (hidden stays 0), and closeAll then hides it once.
        DialogNavigator.backToPay(activity);
        assertFalse(dialog.isShowing());
        assertEquals(0, PayScreen.hidden);

        DialogNavigator.closeAll(activity);
        assertEquals(1, PayScreen.hidden);
    }
}
