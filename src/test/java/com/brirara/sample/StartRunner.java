/*
 * Runs the app's launch path in one Robolectric test: starts StandInServer on the port named by
 * the bundled ralsatec_config.json, launches SplashActivity, follows the intent it starts into
 * DemoActivity, then renders the demo's window to target/start-screenshot.png and prints every
 * visible text view. NATIVE graphics mode lets draw produce real pixels. The server is stopped in
 * finally, so a failed assertion still frees the port.
 */
package com.brirara.sample;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The program's start (README: mvn -B test -Dtest=StartRunner): the stand-in server on the config's
 * port, SplashActivity, then the DemoActivity it starts; writes target/start-screenshot.png and
 * prints the screen's text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

  @Test
  public void start() throws Exception {
    // The port comes from the config's first host, so the SDK's requests reach this server.
    StandInServer server = new StandInServer(configPort()).start();
    // An installed app is signed; the overseas SDK's init request sends the signature's hash.
    Application app = RuntimeEnvironment.getApplication();
    // The signature must be in place before the splash starts, since its init request reads it.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
        new Signature[] {new Signature("0a1b2c3d")};
    try {
      SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
      // Advancing the clock 5 seconds runs delayed tasks, after which the splash has started its
      // next activity.
      shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
      Intent next = shadowOf(splash).getNextStartedActivity();
      assertEquals(DemoActivity.class.getName(), next.getComponent().getClassName());
      // Built from the captured intent so any extras the splash set reach the demo.
      DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, next).setup().get();
      shadowOf(Looper.getMainLooper()).idle();

      View root = demo.getWindow().getDecorView();
      int width = demo.getResources().getDisplayMetrics().widthPixels;
      int height = demo.getResources().getDisplayMetrics().heightPixels;
      // The decor view is measured and laid out at the display size by hand so the bitmap and the
      // drawn window are the same size.
      root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
      root.layout(0, 0, width, height);
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      File png = new File("target/start-screenshot.png");
      // Creates target/ when it is missing so the write does not fail on a clean tree.
      png.getParentFile().mkdirs();
      try (FileOutputStream out = new FileOutputStream(png)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("screenshot: " + png.getAbsolutePath());
      printTexts(root);
    } finally {
      server.stop();
    }
  }

  /**
   * The "\A" delimiter makes Scanner return the whole asset as one token; getPort gives -1 if the
   * first host names no port.
   */
  private static int configPort() throws Exception {
    try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("ralsatec_config.json")) {
      JSONObject config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
      return new URL(config.getJSONArray("hosts").getString(0)).getPort();
    }
  }

  private static void printTexts(View view) {
    // Hidden or gone views are skipped together with their whole subtree.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView) {
      TextView text = (TextView) view;
      // An empty text prints its hint in parentheses; a null hint prints "(null)".
      String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
      System.out.println(view.getClass().getSimpleName() + ": " + shown);
    }
    // Walks children depth-first, so output follows layout order.
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
