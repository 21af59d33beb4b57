/*
 * Robolectric test of the integration report. It checks the problem text from HistoryUtils before
 * and after a login, then drives the test-log dialog's upload twice. The first upload runs with no
 * server on the first fusion host, the second with a server on that host's port, and the test then
 * checks the JSON report the server received.
 */
package com.brirara.sample;

import static com.brirara.sample.SampleJobsTest.clickIn;
import static com.brirara.sample.SampleJobsTest.floatMenu;
import static com.brirara.sample.SampleJobsTest.idle;
import static com.brirara.sample.SampleJobsTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralsatec.channel.sample.utils.HistoryUtils;
import com.ralsatec.http.HttpHostManager;

import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The integration report: its problem lines (rule) and D10, the upload to the fusion host. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

  @Test
  public void problemsNameMissingCallsAndListenersThenReportUploads() throws Exception {
    // With no activity, every tracked call and every listener is reported as missing.
    String none = HistoryUtils.checkCallHistory(null);
    for (String call : new String[] {"init", "login", "enterGame", "createNewRole", "roleLevelUp", "pay"}) {
      assertTrue(none.contains("[" + call + "]接口"));
    }
    for (String listener : new String[] {"init", "login", "logout", "switchAccount", "pay", "exit"}) {
      assertTrue(none.contains("[" + listener + "]监听"));
    }

    DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
    login(demo, "tester");
    // After setup and a login, only these three calls are still missing, one per line and in this
    // order.
    String problems = "未调用[createNewRole]接口\n未调用[roleLevelUp]接口\n未调用[pay]接口";
    assertEquals(problems, HistoryUtils.checkCallHistory(demo));

    floatMenu(0);
    Dialog testLog = ShadowDialog.getLatestDialog();
    clickIn(testLog, "hu_dialog_sample_test_log_upload");
    Dialog confirm = ShadowDialog.getLatestDialog();
    // Cancelling the confirmation must close it without uploading.
    button(confirm.getWindow().getDecorView(), "取消").performClick();
    assertFalse(confirm.isShowing());
    // Nobody answers at the fusion host yet: the upload says it failed.
    upload(testLog, "上传失败！");

    // The port is taken from the first host's URL, so the upload reaches this server without the
    // hosts being changed.
    StandInServer server = new StandInServer(new URL(HttpHostManager.getInstance().getHosts().get(0)).getPort());
    server.start();
    try {
      upload(testLog, "上传成功！");
      assertEquals(1, server.reports.size());
      JSONObject report = server.reports.get(0);
      // The summary carries the same lines plus a trailing newline.
      assertEquals(problems + "\n", report.getString("problemSummary"));
      // calledMethod lists init, enterGame and login in this order, while calledListener covers
      // all six listeners.
      assertEquals("init,enterGame,login", report.getString("calledMethod"));
      assertEquals("init,login,logout,switchAccount,pay,exit", report.getString("calledListener"));
      assertEquals("onCreate,onStart,onResume", report.getString("calledLifeCycle"));
      assertEquals("login", report.getJSONArray("interface").getJSONObject(2).getString("methodName"));
    } finally {
      // Stopped in finally, so a failed assertion does not leave the port taken.
      server.stop();
    }
  }

  private static void upload(Dialog testLog, String toast) throws InterruptedException {
    clickIn(testLog, "hu_dialog_sample_test_log_upload");
    button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认上传").performClick();
    // Polls every 50 ms for up to 10 s and calls idle between sleeps. If the expected toast never
    // appears, the assertion after the loop fails with the last toast seen.
    long deadline = System.currentTimeMillis() + 10000;
    while (!toast.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < deadline) {
      Thread.sleep(50);
      idle();
    }
    assertEquals(toast, ShadowToast.getTextOfLatestToast());
  }

  /**
   * Depth-first search for a Button whose text equals the given text; returns null when none
   * matches.
   */
  private static Button button(View view, String text) {
    if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
      return (Button) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      Button found = button(((ViewGroup) view).getChildAt(i), text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
