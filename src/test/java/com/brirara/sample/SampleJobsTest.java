/*
 * Exercises the sample demo end to end under Robolectric by tapping its buttons, the dialogs those
 * buttons open and the floating bubble's menu, then checking the message box text, toasts, alert
 * messages and RalsaTec's user. Each test builds a fresh DemoActivity after clearing
 * FloatManager's singleton, and logs out afterwards, so the shared RalsaTec singleton starts every
 * test with no user. Every helper drains the main looper after acting, because clicks and SDK
 * callbacks are posted rather than run inline. login, fill, clickIn and floatMenu are static so
 * other tests in the package can drive the same dialogs.
 */
package com.brirara.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsatec.RalsaTec;
import com.ralsatec.analyze.ReflectUtils2;
import com.ralsatec.channel.sample.utils.HistoryUtils;
import com.ralsatec.channel.sample.utils.SampleUtils;
import com.ralsatec.channel.sample.view.FloatManager;
import com.ralsatec.listener.IExitListener;
import com.ralsatec.utils.FileUtils;
import com.ralsatec.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs D2-D9 and D11 of the sample channel, driven through DemoActivity's buttons. */
@RunWith(RobolectricTestRunner.class)
public class SampleJobsTest {
  /**
   * Kept beside the activity so d11 can step the activity through its lifecycle.
   */
  private ActivityController<DemoActivity> controller;
  private DemoActivity demo;

  @Before
  public void setUp() {
    // Robolectric gives each test fresh windows, so the bubble of an earlier test's activity goes.
    if (FloatManager.getInstance() != null) {
      // Clearing the singleton makes the next getInstance build a manager for this test's
      // activity; without it the bubble, its menu and its shown flag would belong to an earlier
      // test's window.
      ReflectUtils2.setField(FloatManager.getInstance(), "instance", null);
    }
    controller = Robolectric.buildActivity(DemoActivity.class).setup();
    demo = controller.get();
    // Drains what onCreate posted, so the init result is already in the message box when a test
    // starts.
    idle();
  }

  @After
  public void tearDown() {
    // The user lives on the RalsaTec singleton, which outlives the activity; a user left behind
    // would break the next test's not-logged-in checks.
    if (RalsaTec.getInstance().getUserInfo() != null) {
      RalsaTec.getInstance().logout(demo);
    }
  }

  /**
   * Runs every task queued on the paused main looper; assertions placed before this would not see
   * posted results.
   */
  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * The demo writes callback results into this box and keeps earlier entries, so tests check
   * prefixes or count occurrences rather than compare whole text.
   */
  private String msg() {
    return ((TextView) demo.findViewById(R.id.edt_msg)).getText().toString();
  }

  private void click(int id) {
    demo.findViewById(id).performClick();
    idle();
  }

  /**
   * The dialog ids are resolved by name at run time through ResourceUtils rather than through the
   * sample's R class.
   */
  static View view(Dialog dialog, String name) {
    return dialog.findViewById(ResourceUtils.getViewId(dialog.getContext(), name));
  }

  /**
   * Returns the same dialog so a caller can tap and test isShowing in one expression.
   */
  static Dialog clickIn(Dialog dialog, String name) {
    view(dialog, name).performClick();
    idle();
    return dialog;
  }

  static Dialog login(DemoActivity demo, String account) {
    demo.findViewById(R.id.btn_login).performClick();
    idle();
    // Relies on the login button making the login dialog the newest dialog.
    return fill(ShadowDialog.getLatestDialog(), account);
  }

  /** Types account and password into the sample login dialog and taps its success button. */
  static Dialog fill(Dialog dialog, String account) {
    ((TextView) view(dialog, "et_hu_dialog_sample_login_account")).setText(account);
    ((TextView) view(dialog, "et_hu_dialog_sample_login_pwd")).setText("pw");
    // The password is always "pw", so tests expect the token FileUtils.encode("pw").
    return clickIn(dialog, "hu_dialog_sample_login_suc");
  }

  /** Taps the float bubble and the menu item at position. */
  static void floatMenu(int position) {
    ((View) ReflectUtils2.getField(FloatManager.getInstance(), "floatView")).performClick();
    // The bubble's click opens the menu dialog, which is then the latest dialog.
    idle();
    ListView list = (ListView) view(ShadowDialog.getLatestDialog(), "hu_dialog_sample_float_menu_lv");
    // performItemClick needs the row view, so the adapter builds it; position doubles as the id.
    // Items used here: 0 test log, 1 switch account, 2 toggles the channel exit dialog.
    list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    idle();
  }

  private static void touch(View view, int action, float x) {
    // Event time and down time are 0 and y stays at 10, so only x moves and every drag is
    // horizontal.
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    idle();
  }

  private static String tip() {
    // The demo's refusals appear as AlertDialog messages, not toasts; this reads the newest one.
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }

  @Test
  public void d2_initOnCreateReportsSuccessOnce() {
    // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is the count even
    // at the end: "A初始化成功" gives ["A", ""], count 1.
    assertEquals(1, msg().split("初始化成功", -1).length - 1);
    assertTrue(HistoryUtils.getAll().containsKey("init"));
  }

  @Test
  public void d3_loginDialogButtons() {
    // An empty account is refused with a toast and the dialog stays open.
    Dialog dialog = login(demo, "");
    assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
    assertTrue(dialog.isShowing());
    // Cancelling without notify closes the dialog and writes nothing to the box.
    clickIn(dialog, "hu_dialog_sample_login_cancel_no_notify");
    assertFalse(dialog.isShowing());
    assertFalse(msg().contains("登录取消"));

    // Each following case opens a fresh dialog and taps one button in it.
    click(R.id.btn_login);
    clickIn(ShadowDialog.getLatestDialog(), "hu_dialog_sample_login_cancel_yes_notify");
    assertTrue(msg().startsWith("登录取消"));
    click(R.id.btn_login);
    clickIn(ShadowDialog.getLatestDialog(), "hu_dialog_sample_login_fail");
    assertTrue(msg().startsWith("登录失败 测试登录失败"));

    login(demo, "tester");
    // uid and token are FileUtils.encode of the account and password; username stays plain.
    assertTrue(msg().startsWith("登录成功\nuid=" + FileUtils.encode("tester") + "\nusername=tester\ntoken="
        + FileUtils.encode("pw")));
    assertEquals(FileUtils.encode("tester"), RalsaTec.getInstance().getUserInfo().getUid());
    // A successful login shows the bubble.
    assertEquals(true, ReflectUtils2.getField(FloatManager.getInstance(), "shown"));
  }

  @Test
  public void d4_roleReportsNeedLogin() {
    // Before login, enter game is refused with an alert and no success text.
    click(R.id.btn_enter_game);
    assertEquals("进入游戏失败：用户未登录", tip());
    assertFalse(msg().contains("进入游戏接口调用成功"));

    login(demo, "tester");
    click(R.id.btn_create_new_role);
    assertTrue(msg().startsWith("创建新角色接口调用成功\nroleId=3333"));
    click(R.id.btn_role_level_up);
    assertTrue(msg().startsWith("角色升级接口调用成功"));
    // All three role calls are recorded by name in HistoryUtils.
    assertTrue(HistoryUtils.getAll().keySet().containsAll(Arrays.asList("enterGame", "createNewRole", "roleLevelUp")));
  }

  @Test
  public void d5_payDialogButtons() {
    click(R.id.btn_pay);
    // Pay before login only writes the not-logged-in message.
    assertTrue(msg().startsWith("当前未登录"));
    login(demo, "payer");
    // The flag is static, so it is forced false to reach the enterGame-not-called branch whatever
    // earlier steps left.
    SampleUtils.isEnterGame = false;
    click(R.id.btn_pay);
    assertEquals("支付失败：enterGame接口未调用", tip());

    click(R.id.btn_enter_game);
    click(R.id.btn_pay);
    Dialog pay = ShadowDialog.getLatestDialog();
    String order = ((TextView) view(pay, "hu_dialog_sample_pay_order_info")).getText().toString();
    assertTrue(order.contains("游戏订单id=cpOrderId_") && order.contains("角色名=灭霸King"));
    clickIn(pay, "hu_dialog_sample_pay_suc");
    // The second line reads "融合订单id:<id>"; cutting the label leaves the id, which must also appear
    // in the dialog's order text, so result and dialog name the same order.
    String sdkOrderId = msg().split("\n")[1].substring("融合订单id:".length());
    assertTrue(msg().startsWith("支付成功\n融合订单id:") && order.contains("融合订单id=" + sdkOrderId));
    assertFalse(pay.isShowing());

    click(R.id.btn_pay);
    clickIn(ShadowDialog.getLatestDialog(), "hu_dialog_sample_pay_fail");
    assertTrue(msg().startsWith("支付失败\n游戏订单id:cpOrderId_") && msg().contains("原因：支付失败"));
    click(R.id.btn_pay);
    clickIn(ShadowDialog.getLatestDialog(), "hu_dialog_sample_pay_cancel_yes_notify");
    click(R.id.btn_pay);
    clickIn(ShadowDialog.getLatestDialog(), "hu_dialog_sample_close");
    // Cancel with notify and the close button each report a cancel; the box keeps both, giving a
    // count of 2.
    assertEquals(2, msg().split("支付取消", -1).length - 1);
    click(R.id.btn_pay);
    String before = msg();
    // Cancel without notify closes the dialog and leaves the box text exactly as it was.
    assertFalse(clickIn(ShadowDialog.getLatestDialog(), "hu_dialog_sample_pay_cancel_no_notify").isShowing());
    assertEquals(before, msg());
  }

  @Test
  public void d6_logoutGuardAndClear() {
    // Logout with no user only writes the not-logged-in message.
    click(R.id.btn_logout_account);
    assertTrue(msg().startsWith("当前未登录"));
    login(demo, "tester");
    click(R.id.btn_logout_account);
    assertTrue(msg().startsWith("注销成功"));
    assertNull(RalsaTec.getInstance().getUserInfo());
    // Logout clears the user and hides the bubble.
    assertEquals(false, ReflectUtils2.getField(FloatManager.getInstance(), "shown"));
  }

  @Test
  public void d7_exitDemoDialogThenChannelDialog() {
    // The demo's own exit listener ends the process (System.exit), so the test listens instead.
    final List<String> heard = new ArrayList<>();
    RalsaTec.getInstance().setExitListener(new IExitListener() {
      @Override
      public void onFailed(String msg) {
        heard.add("failed");
      }

      @Override
      public void onSuccess() {
        heard.add("exit");
      }
    });
    // The first message is the demo's own exit dialog; the second is the channel's, shown only
    // after menu item 2 turns it on.
    String[] dialogs = {"确定退出游戏？", "模拟渠道SDK的退出界面，您确定要退出游戏吗?"};
    for (String message : dialogs) {
      if (message.equals(dialogs[1])) {
        // The bubble and its menu exist only after a login.
        login(demo, "tester");
        floatMenu(2);
        assertEquals("设置为渠道SDK有退出框", ShadowToast.getTextOfLatestToast());
      }
      click(R.id.btn_exit);
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals(message, tip());
      // The demo's dialog puts "no" on the neutral button, the channel's on the negative one.
      int no = message.equals(dialogs[0]) ? DialogInterface.BUTTON_NEUTRAL : DialogInterface.BUTTON_NEGATIVE;
      dialog.getButton(no).performClick();
      idle();
      // Declining calls neither callback.
      assertTrue(heard.isEmpty());
      click(R.id.btn_exit);
      ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      idle();
      // Confirming calls exactly one callback, then the list is cleared for the next round.
      assertEquals(1, heard.size());
      heard.clear();
    }
    // Item 2 toggles the setting, so a second tap turns it off for later tests.
    floatMenu(2);
    assertFalse(RalsaTec.getInstance().isChannelHasExitDialog());
  }

  @Test
  public void d8_extendKeysGoToChannel() {
    click(R.id.btn_extend);
    // An empty key field fails to parse; the message carries Integer.parseInt's exception text.
    assertTrue(msg().startsWith("extend fail For input string: \"\""));
    ((TextView) demo.findViewById(R.id.et_extend)).setText("5");
    click(R.id.btn_extend);
    // Key 5 reaches the channel, which reports it as failed.
    assertTrue(msg().startsWith("extend fail apiType:5\n msg:"));
    click(R.id.btn_extend_for_result);
    // The for-result button reports apiType 22 although the field still holds 5.
    assertTrue(msg().startsWith("extend fail apiType:22"));
  }

  @Test
  public void d9_floatMenuTestLogAndSwitchAccount() {
    login(demo, "tester");
    View bubble = (View) ReflectUtils2.getField(FloatManager.getInstance(), "floatView");
    // The params object is updated in place as the bubble moves, so reading place.x after each
    // move shows the new position.
    WindowManager.LayoutParams place = (WindowManager.LayoutParams) ReflectUtils2.getField(FloatManager.getInstance(), "layoutParams");
    // Kept to show that releasing after a drag opens no new dialog.
    Dialog before = ShadowDialog.getLatestDialog();
    touch(bubble, MotionEvent.ACTION_DOWN, 10);
    touch(bubble, MotionEvent.ACTION_MOVE, 20);
    // The position after the first move is the baseline; the second move must shift it.
    int x = place.x;
    touch(bubble, MotionEvent.ACTION_MOVE, 30);
    // x counts from the right edge: a drag to the right brings it down. Its release opens no menu.
    assertTrue(place.x < x);
    touch(bubble, MotionEvent.ACTION_UP, 30);
    assertSame(before, ShadowDialog.getLatestDialog());

    bubble.performClick();
    idle();
    ListView menu = (ListView) view(ShadowDialog.getLatestDialog(), "hu_dialog_sample_float_menu_lv");
    // Passing the row built for position 0 as convertView checks that a recycled row is rebound to
    // position 1's title.
    View reused = menu.getAdapter().getView(1, menu.getAdapter().getView(0, null, menu), menu);
    assertEquals("切换账号", ((TextView) reused.findViewById(ResourceUtils.getViewId(demo, "hu_dialog_sample_float_item_title"))).getText().toString());
    // Closes the menu opened by the direct tap before floatMenu opens another.
    ShadowDialog.getLatestDialog().dismiss();
    floatMenu(0);
    String log = ((TextView) view(ShadowDialog.getLatestDialog(), "hu_dialog_sample_test_log_content")).getText().toString();
    // The test log lists the integration summary with the file's MD5 and the login interface.
    assertTrue(log.startsWith("接入问题汇总：\n") && log.contains("文件MD5:") && log.contains("接口:login"));

    floatMenu(1);
    // Switch account opens the login dialog again; filling it as "other" replaces the user.
    fill(ShadowDialog.getLatestDialog(), "other");
    assertTrue(msg().startsWith("切换账号成功\nuid=" + FileUtils.encode("other")));
    assertEquals(FileUtils.encode("other"), RalsaTec.getInstance().getUserInfo().getUid());
  }

  @Test
  public void d11_lifecycleReachesChannel() {
    // Each step goes through the controller so the demo forwards it to the channel;
    // onActivityResult is called directly since nothing was started for a result.
    controller.pause().stop().restart().start().resume().newIntent(new Intent());
    demo.onActivityResult(1, 0, null);
    controller.pause().stop().destroy();
    // containsAll ignores order and repeats, so the restart's second onStart and onResume don't
    // matter.
    assertTrue(HistoryUtils.getCalledLifeCycle().containsAll(Arrays.asList("onCreate", "onStart", "onResume",
        "onPause", "onStop", "onRestart", "onNewIntent", "onActivityResult", "onDestroy")));
  }
}
