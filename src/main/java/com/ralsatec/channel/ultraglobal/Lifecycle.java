/*
 * The ultraglobal channel's ILifecycleBase. Every callback logs its name under one tag, and only
 * onResume and onActivityResult pass on to ThirdController. Factory builds a new instance per
 * plug-in load, and RalsaTec keeps that one for all later callbacks.
 */
package com.ralsatec.channel.ultraglobal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralsatec.base.ILifecycleBase;
import com.ralsatec.global.third.ThirdController;

/**
 * The overseas SDK needs two activity callbacks: results, which carry the third-party login and
 * pay screens' answers to their plug-ins, and resume, which lets go of the plug-ins of an activity
 * that is no longer in front. The other callbacks are only logged.
 */
public class Lifecycle implements ILifecycleBase {
    /**
     * Sdk's prefix plus "life", so these logs can be filtered together with the rest of the
     * channel's output.
     */
    public String TAG = Sdk.TAG_PRE + "life";

    @Override
    public void onApplicationInit(Context context) {
        Log.d(TAG, "onApplicationInit");
    }

    @Override
    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
        // Forwarded on every resume, after logging, with the activity that came to the front.
        ThirdController.onResume(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Every result is forwarded whatever its request code, and the codes are logged first so
        // they show even when the plug-ins ignore them.
        ThirdController.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent");
    }
}
