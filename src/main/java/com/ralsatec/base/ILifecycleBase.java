/*
 * Application and activity callbacks that RalsaTec forwards to the channel. onApplicationInit gets
 * the application context once, while the plug-in loads, before the user, pay and sdk parts are
 * fetched.
 */
package com.ralsatec.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 渠道生命周期
 */
public interface ILifecycleBase {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onApplicationInit(Context context);

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);
}
