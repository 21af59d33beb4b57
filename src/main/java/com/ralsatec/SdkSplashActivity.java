/*
 * Base activity a game extends for its launch screen. onCreate builds the whole screen in code as
 * one centred TextView, then schedules onSplashStop on the main thread after the delay.
 */
package com.ralsatec;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A plain splash: the app's name on a coloured screen for SPLASH_MILLIS, then onSplashStop(),
 * where the game starts its own activity. A splash finished before then (e.g. not the task root)
 * does not call it.
 */
public abstract class SdkSplashActivity extends Activity {
    private static final long SPLASH_MILLIS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView splash = new TextView(this);
        // Shows the app label from the manifest, so the splash needs no layout or string
        // resources.
        splash.setText(getApplicationInfo().loadLabel(getPackageManager()));
        splash.setTextSize(28);
        splash.setTextColor(Color.WHITE);
        splash.setGravity(Gravity.CENTER);
        splash.setBackgroundColor(Color.parseColor("#3F6DF8"));
        setContentView(splash);
        // Posted to the main looper, so onSplashStop runs on the UI thread and may start an
        // activity directly.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A splash that is closing by the time the delay ends skips the callback.
                if (!isFinishing()) {
                    onSplashStop();
                }
            }
        }, SPLASH_MILLIS);
    }

    /**
     * 闪屏结束
     */
    public abstract void onSplashStop();
}
