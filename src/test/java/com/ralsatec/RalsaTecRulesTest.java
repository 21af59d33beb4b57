/*
 * Checks RalsaTec's routing rules against channels swapped in by reflection: an init reports one
 * result to the game, extend calls report to the extend listener, a channel login sets the user
 * and logout clears it, plus the share sheet, BrowserConfig parsing and CacheInfo's string flag.
 * Every test starts from a fresh activity and a null sdk field, so the next call loads the
 * configured channel again. Callbacks append to heard, and each test compares its toString to fix
 * both content and order.
 */
package com.ralsatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralsatec.analyze.ReflectUtils2;
import com.ralsatec.base.ISdkBase;
import com.ralsatec.bean.CacheInfo;
import com.ralsatec.bean.ShareInfo;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.browser.BrowserConfig;
import com.ralsatec.listener.IExtendListener;
import com.ralsatec.listener.IInitListener;
import com.ralsatec.listener.ILoginListener;
import com.ralsatec.listener.ILogoutListener;
import com.ralsatec.listener.IShareListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rules of the fusion layer (init once, extend results, logout clears the user), L1 and L2. */
@RunWith(RobolectricTestRunner.class)
public class RalsaTecRulesTest {
  /**
   * Callback order is compared through the list's toString, for example "[login, logout]".
   */
  private final List<String> heard = new ArrayList<>();
  private final RalsaTec ralsaTec = RalsaTec.getInstance();
  private Activity activity;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    ReflectUtils2.setField(ralsaTec, "sdk", null); // the next call loads the configured channel again
  }

  /** A channel that reports init failure during its init and handles extend key 7 only. */
  private ISdkBase reportingChannel() {
    return new ISdkBase() {
      public boolean callExtendApi(Activity activity, int code) {
        // Only key 7 is handled; any other key reports a failure.
        return code == 7;
      }

      public void exit(Activity activity) {
      }

      public String getChannelVersion() {
        return "test";
      }

      public void init(Activity activity) {
        // Reports a failure and then a success in the same init, to show only the first result
        // reaches the game.
        RalsaTec.getInstance().getInitListener().onFailed("no network");
        RalsaTec.getInstance().getInitListener().onSuccess();
      }

      public boolean isChannelHasExitDialog() {
        return false;
      }
    };
  }

  @Test
  public void initResultReachesGameOncePerInit() {
    ralsaTec.setInitListener(new IInitListener() {
      public void onFailed(String msg) {
        heard.add("failed " + msg);
      }

      public void onSuccess() {
        heard.add("success");
      }
    });
    // The first init loads the configured channel, which reports success.
    ralsaTec.init(activity, "1", "2");
    // Swapped after the first init so the second one runs the reporting channel; the expected list
    // holds one result per init, the success from the second never arriving.
    ReflectUtils2.setField(ralsaTec, "sdk", reportingChannel());
    ralsaTec.init(activity, "1", "2");
    assertEquals("[success, failed no network]", heard.toString());
  }

  @Test
  public void extendResultsGoToExtendListener() {
    // onCreate loads the configured channel first, so the channel set next replaces it rather than
    // being overwritten.
    ralsaTec.onCreate(activity);
    ReflectUtils2.setField(ralsaTec, "sdk", reportingChannel());
    ralsaTec.setExtendListener(new IExtendListener() {
      public void onFail(int key, String msg) {
        heard.add("fail " + key);
      }

      public void onSuc(int key, Bundle bundle) {
        heard.add("suc " + key + " " + bundle.getString("p"));
      }
    });
    Bundle params = new Bundle();
    params.putString("p", "v");
    // callExtendApi returns the channel's answer and reports success with no bundle; the
    // for-result call passes params through; key 8 fails, giving "[suc 7 null, suc 7 v, fail 8]".
    assertTrue(ralsaTec.callExtendApi(activity, 7));
    ralsaTec.callExtendApiForResult(activity, 7, params);
    assertFalse(ralsaTec.callExtendApi(activity, 8));
    assertEquals("[suc 7 null, suc 7 v, fail 8]", heard.toString());
  }

  @Test
  public void channelLoginSetsUserAndLogoutClearsIt() {
    UserInfo user = new UserInfo();
    ralsaTec.setLogoutListener(new ILogoutListener() {
      public void onFailed(String msg) {
      }

      public void onSuccess() {
        heard.add("logout");
      }
    });
    // huLogin is the static entry a channel uses to report its login; it stores the same UserInfo
    // object and calls the listener.
    RalsaTec.huLogin(activity, user, new ILoginListener() {
      public void onCancel() {
      }

      public void onFailed(String msg) {
      }

      public void onSuccess(UserInfo userInfo) {
        heard.add("login");
      }
    });
    assertSame(user, ralsaTec.getUserInfo());
    // Logout clears the user and calls the logout listener's success.
    ralsaTec.logout(activity);
    assertNull(ralsaTec.getUserInfo());
    assertEquals("[login, logout]", heard.toString());
  }

  @Test
  public void l1_shareStartsShareSheet() {
    IShareListener listener = new IShareListener() {
      public void onFailed(String msg) {
        heard.add("failed");
      }

      public void onSuccess() {
        heard.add("shared");
      }
    };
    // A ShareInfo with no text starts nothing and reports a failure.
    ShareSdk.getInstance().share(activity, 1, new ShareInfo(), listener);
    assertNull(shadowOf(activity).getNextStartedActivity());
    ShareSdk.getInstance().share(activity, 1, new ShareInfo("hello", null), listener);
    // With text, a chooser is started whose wrapped intent carries the text, and success is
    // reported.
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
    assertEquals("[failed, shared]", heard.toString());
  }

  @Test
  public void l2_givenUtilities() throws Exception {
    // pos 2 maps to RightTop and type 0 to Close.
    BrowserConfig config = BrowserConfig.fromJson(new JSONObject("{\"url\":\"u\",\"bts\":[{\"pos\":2,\"type\":0}]}"));
    assertEquals(BrowserConfig.Position.RightTop, config.getButtons().get(0).getPosition());
    assertEquals(BrowserConfig.ButtonType.Close, config.getButtons().get(0).getType());
    try {
      BrowserConfig.fromJson(new JSONObject("{}"));
      // Reached only if fromJson accepted an object without url.
      throw new AssertionError("url is required");
    } catch (JSONException expected) {
      // only url is required
    }
    CacheInfo cache = new CacheInfo();
    // The flag is held as the string "0" by default; the setter is called by reflection.
    assertEquals("0", ReflectUtils2.getField(cache, "isLatestUser"));
    ReflectUtils2.invokeMethod(cache, "setIsLatestUser", new Object[] {"1"});
    assertEquals("1", cache.getIsLatestUser());
  }
}
