/*
 * Shared helpers that drive the sample DemoActivity the way a player would and wait for the SDK's
 * answers. start rewrites RalsaTec's config by reflection before the activity is built, so the
 * init it triggers runs on the overseas channel with the chosen silent-login setting. The other
 * helpers tap the demo's buttons, find the SDK's dialogs through ShadowDialog, answer sign-in
 * screens the SDK started, and read the demo's message box. Every wait goes through waitFor, which
 * idles the main looper so that answers arriving from server threads get handled.
 */
package com.ralsatec.global;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirara.sample.DemoActivity;
import com.brirara.sample.R;
import com.ralsatec.RalsaTec;
import com.ralsatec.global.ui.dialog.LoginDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The demo game started on the overseas channel: the shipped config with ccn = ultraglobal.
 */
final class OverseasDemo {

    static DemoActivity start(boolean silentLogin) throws Exception {
        // An installed app is signed; the init request sends the signature's hash.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0a1b2c3d")};
        JSONObject config;
        // The shipped asset is read as one string: the \\A delimiter makes Scanner return the
        // whole stream as a single token.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("ralsatec_config.json")) {
            config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        // Only ccn and the silent-login flag change; the flag is stored as the string yes or no,
        // and everything else stays as shipped.
        config.put("ccn", "ultraglobal");
        config.getJSONObject("customParams").put("global_is_silent_login", silentLogin ? "yes" : "no");
        // The config must be on the RalsaTec singleton before buildActivity, because setup already
        // runs the demo's init (OverseasInitTest sees its message right after start).
        Field field = RalsaTec.class.getDeclaredField("config");
        field.setAccessible(true);
        field.set(RalsaTec.getInstance(), config);
        return Robolectric.buildActivity(DemoActivity.class).setup().get();
    }

    static String messages(DemoActivity demo) {
        return ((TextView) demo.findViewById(R.id.edt_msg)).getText().toString();
    }

    /** Logs in (silent login), enters the game, taps pay and returns the pay list's window. */
    static Dialog openPayList(DemoActivity demo) throws InterruptedException {
        demo.findViewById(R.id.btn_login).performClick();
        waitFor(() -> messages(demo).contains("登录成功"));
        demo.findViewById(R.id.btn_enter_game).performClick();
        return tapPay(demo);
    }

    /** Taps the demo's pay button and returns the new pay list's window. */
    static Dialog tapPay(DemoActivity demo) throws InterruptedException {
        // The window on top before the tap is remembered, so the wait ends only on a new window
        // holding the grid, never on a pay list left from an earlier try.
        Dialog before = ShadowDialog.getLatestDialog();
        demo.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(com.ralsatec.global.R.id.gridview) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the cell of the pay list's channel grid. */
    static void pick(Dialog payList, int position) {
        GridView grid = payList.findViewById(com.ralsatec.global.R.id.gridview);
        // performItemClick needs the cell's view. A fresh one is built from the adapter with no
        // convert view, and the position doubles as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Types the key into the demo's extend field and taps the extend button. */
    static void extend(DemoActivity demo, int key) {
        ((TextView) demo.findViewById(R.id.et_extend)).setText(String.valueOf(key));
        demo.findViewById(R.id.btn_extend).performClick();
    }

    /** Taps the way with this label in the login ways dialog on top. */
    static void pickWay(String label) throws InterruptedException {
        // Rows are matched on their shown text, so the label must be the exact localized string
        // the dialog displays.
        LinearLayout row = shown(LoginDialog.class).findViewById(com.ralsatec.global.R.id.ll_login_way);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (((TextView) row.getChildAt(i)).getText().toString().equals(label)) {
                row.getChildAt(i).performClick();
            }
        }
    }

    /** The game's login with Google's sign-in (answered with its test account). */
    static void loginWithGoogle(DemoActivity demo) throws InterruptedException {
        demo.findViewById(R.id.btn_login).performClick();
        pickWay(demo.getString(com.ralsatec.global.R.string.hg_str_google));
        answerSignIn(demo, true);
        waitFor(() -> messages(demo).startsWith("登录成功"));
    }

    /** Answers the sign-in screen the SDK started: signed in, or backed out of. */
    static void answerSignIn(DemoActivity demo, boolean signedIn) {
        // This must run after the SDK has started its sign-in screen; if nothing was started the
        // result is null and the next line fails.
        ShadowActivity.IntentForResult signIn = shadowOf(demo).getNextStartedActivityForResult();
        // The result goes straight to the demo's onActivityResult under the SDK's own request
        // code. A signed-in answer returns the started intent as data; a cancel returns none.
        demo.onActivityResult(signIn.requestCode, signedIn ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                signedIn ? signIn.intent : null);
    }

    /** Sets the game's un-cancellation listener; the list gets "ok" or the failure message. */
    static List<String> hearUnCancellation() {
        // A thread-safe list, so the test can read whatever the listener added, whichever thread
        // it ran on.
        final List<String> heard = new CopyOnWriteArrayList<>();
        RalsaTec.getInstance().setAccountUnCancellationListener(new RalsaTec.AccountUnCancellationListener() {
            @Override
            public void onSuccess() {
                heard.add("ok");
            }

            @Override
            public void onFailed(String msg) {
                heard.add(msg);
            }
        });
        return heard;
    }

    /** Waits until the latest dialog is a showing one of this type, and returns it. */
    static <T extends Dialog> T shown(Class<T> type) throws InterruptedException {
        // Both checks are needed, because a dialog can be the latest one and already be dismissed.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Idles the main looper until the condition holds; HTTP answers come from other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The wait is bounded by ten seconds of wall time, not looper time; past that, the
        // AssertionError fails the test.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round first lets 100 ms of posted main-thread work run and then checks. Between
            // rounds it sleeps 20 ms of real time so that server threads can answer.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
