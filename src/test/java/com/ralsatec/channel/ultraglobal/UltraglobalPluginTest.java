/*
 * Runs the ultraglobal channel inside the sample demo by swapping RalsaTec's config through
 * reflection before the activity is built, so its onCreate loads that channel. StandInServer
 * answers HTTP on port 18080 and is stopped after each test. Answers arrive on other threads, so
 * waitFor alternates looper idling with short sleeps until a condition holds. The tests check that
 * a pay carries the role the game reported, that init without customParams fails, and that Google
 * sign-in results come back through the game's onActivityResult.
 */
package com.ralsatec.channel.ultraglobal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.brirara.sample.DemoActivity;
import com.brirara.sample.R;
import com.ralsatec.RalsaTec;
import com.ralsatec.bean.OrderInfo;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.ThirdController;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.OverseasApi;
import standin.StandInServer;

/**
 * The ultraglobal plug-in as RalsaTec loads it (ccn switched in the test): G11 (the role the game
 * reported is the role of a later pay) and a third-party login way answered through the game's
 * activity results.
 */
@RunWith(RobolectricTestRunner.class)
public class UltraglobalPluginTest {
  private StandInServer server;
  private DemoActivity demo;

  @Before
  public void setUp() throws Exception {
    // Started before the activity so init's requests have an answer.
    server = new StandInServer(18080).start();
    JSONObject config;
    try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("ralsatec_config.json")) {
      config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
    }
    config.put("ccn", "ultraglobal");
    // Silent login: init logs the device's guest account in, so the game's login needs no screen.
    config.getJSONObject("customParams").put("global_is_silent_login", "yes");
    Field field = RalsaTec.class.getDeclaredField("config");
    field.setAccessible(true);
    // Replaces the singleton's config before the activity exists, so onCreate's init reads this
    // copy.
    field.set(RalsaTec.getInstance(), config);
    demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
    idle();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void payUsesTheRoleTheGameReported() {
    // Waits for the silent guest login before pressing login.
    waitFor(() -> Global.getInstance().getLoginResult() != null);
    // The game's login success reports the demo role (enterGame); the pay itself names no role.
    demo.findViewById(R.id.btn_login).performClick();
    waitFor(() -> messages().contains("登录成功"));
    OrderInfo order = new OrderInfo();
    order.setCpOrderId("cp-g11");
    order.setGoodsId("1000");
    order.setExtraParams("extra-g11");
    // No listener is given; the result is read from the demo's message box.
    RalsaTec.getInstance().pay(demo, order, null);
    // Waits until the pay dialog is up with its commit button.
    waitFor(() -> ShadowDialog.getLatestDialog() != null
        && ShadowDialog.getLatestDialog().findViewById(com.ralsatec.global.R.id.commit) != null);

    ShadowDialog.getLatestDialog().findViewById(com.ralsatec.global.R.id.commit).performClick();
    // The server records each placed order in OverseasApi.current.orders.
    waitFor(() -> !OverseasApi.current.orders.isEmpty());
    OverseasApi.Order placed = OverseasApi.current.orders.values().iterator().next();
    // Role 3333 and server 100 come from the role the demo reported; the order's cpOrder is
    // RalsaTec's SDK order id, not the game's cp-g11.
    assertEquals("3333", placed.roleId);
    assertEquals("100", placed.serverId);
    assertEquals(order.getSdkOrderId(), placed.cpOrder);
    // The first pay way is Google Play, whose stand-in store answers unpaid.
    waitFor(() -> messages().contains("支付取消"));
  }

  @Test
  public void initWithoutTheCustomParamsReportsAFailure() throws Exception {
    Field field = RalsaTec.class.getDeclaredField("config");
    field.setAccessible(true);
    ((JSONObject) field.get(RalsaTec.getInstance())).remove("customParams");
    demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
    idle();
    assertTrue(messages().contains("初始化失败"));
  }

  @Test
  public void googleLoginAnswersThroughTheGamesActivityResult() {
    // One-element arrays let the anonymous listener store results.
    final LoginResult[] answer = new LoginResult[1];
    final boolean[] cancelled = new boolean[1];
    OnLoginListener listener = new OnLoginListener() {
      @Override
      public void onLoginCancel(ThirdChannel channel) {
        cancelled[0] = true;
      }

      @Override
      public void onLoginFailed(ThirdChannel channel, String err) {
        throw new AssertionError(err);
      }

      @Override
      public void onLoginSucceed(ThirdChannel channel, LoginResult result) {
        answer[0] = result;
      }
    };
    ThirdController.loginThird(demo, ThirdChannel.GOOGLE, listener);
    // loginThird starts sign-in for a result; the captured request code and intent are fed back
    // through the demo's onActivityResult, as the system would.
    ShadowActivity.IntentForResult signIn = shadowOf(demo).getNextStartedActivityForResult();
    demo.onActivityResult(signIn.requestCode, Activity.RESULT_OK, signIn.intent);
    assertNotNull(answer[0]);
    assertEquals(ThirdChannel.GOOGLE, answer[0].getChannel());
    assertEquals("google-test-user", answer[0].getOpenId());
    // The access token contains the app's default web client id.
    assertTrue(answer[0].getAccessToken().contains(demo.getString(com.ralsatec.global.R.string.default_web_client_id)));

    // Backing out of the sign-in screen (no data) is a cancel, not a failure.
    ThirdController.loginThird(demo, ThirdChannel.GOOGLE, listener);
    signIn = shadowOf(demo).getNextStartedActivityForResult();
    demo.onActivityResult(signIn.requestCode, Activity.RESULT_CANCELED, null);
    assertTrue(cancelled[0]);
  }

  private String messages() {
    return ((TextView) demo.findViewById(R.id.edt_msg)).getText().toString();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Idles the main looper until the condition holds; HTTP answers arrive from other threads. */
  private static void waitFor(BooleanSupplier condition) {
    // A 10-second wall-clock limit; each round advances the looper 100 ms and sleeps 20 ms of real
    // time so other threads can deliver.
    long deadline = System.currentTimeMillis() + 10000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
      // Checked after idling so callbacks just posted count.
      if (condition.getAsBoolean()) {
        return;
      }
      if (System.currentTimeMillis() > deadline) {
        throw new AssertionError("timed out");
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }
}
