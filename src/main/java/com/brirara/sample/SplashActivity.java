/*
 * Launch screen built on the SDK splash: a copy that is not the task root finishes at once, and
 * when the splash stops it opens DemoActivity and closes.
 */
package com.brirara.sample;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ralsatec.SdkSplashActivity;

public class SplashActivity extends SdkSplashActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Log.d("ralsatec","game's onCreate");
    super.onCreate(savedInstanceState);
    if (!isTaskRoot()) {
      finish();
    }
  }

  @Override
  public void onSplashStop() {
    Log.d("ralsatec","game's SplashActivity");
    startActivity(new Intent(SplashActivity.this, DemoActivity.class));
    finish();
  }
}
