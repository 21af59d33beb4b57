/*
 * Traces activity lifecycle callbacks for the sample. Every callback logs its name under one tag,
 * and all but onApplicationInit also append that name to the lifecycle history in HistoryUtils, in
 * the order the callbacks arrive. The activity, intents and result codes passed in are never read.
 */
package com.ralsatec.channel.sample;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralsatec.base.ILifecycleBase;
import com.ralsatec.channel.sample.utils.HistoryUtils;

public class Lifecycle implements ILifecycleBase {
    private static final String TAG = "ralsatec.sample.life";

    @Override
    public void onApplicationInit(Context context) {
        // Only logs. Unlike the activity callbacks, it adds nothing to the lifecycle history.
        Log.d(TAG, "onApplicationInit");
    }

    @Override
    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
        HistoryUtils.putToLifeCycleHistory("onCreate");
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
        HistoryUtils.putToLifeCycleHistory("onPause");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
        HistoryUtils.putToLifeCycleHistory("onResume");
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
        HistoryUtils.putToLifeCycleHistory("onStart");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
        HistoryUtils.putToLifeCycleHistory("onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
        HistoryUtils.putToLifeCycleHistory("onDestroy");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
        HistoryUtils.putToLifeCycleHistory("onRestart");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Records only the callback name, since requestCode, resultCode and data are dropped. The
        // history therefore cannot tell one result from another.
        Log.d(TAG, "onActivityResult");
        HistoryUtils.putToLifeCycleHistory("onActivityResult");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent");
        HistoryUtils.putToLifeCycleHistory("onNewIntent");
    }
}
