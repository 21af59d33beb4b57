package com.ralsatec.global;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import com.brirara.sample.DemoActivity;
import com.brirara.sample.R;
import com.ralsatec.RalsaTec;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("ralsatec_config.json")) {
            config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        config.put("ccn", "ultraglobal");
        config.getJSONObject("customParams").put("global_is_silent_login", silentLogin ? "yes" : "no");
        Field field = RalsaTec.class.getDeclaredField("config");
        field.setAccessible(true);
        field.set(RalsaTec.getInstance(), config);
        return Robolectric.buildActivity(DemoActivity.class).setup().get();
    }

    static String messages(DemoActivity demo) {
        return ((TextView) demo.findViewById(R.id.edt_msg)).getText().toString();
    }

    /** Idles the main looper until the condition holds; HTTP answers come from other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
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
