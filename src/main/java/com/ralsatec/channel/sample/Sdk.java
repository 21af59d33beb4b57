/*
 * Simulates channel SDK setup and exit. init caches the package name and version, then looks up
 * the declared launchMode of the calling activity. It records all of this with the product id and
 * key in the history, then initialises the floating view. exit records the call, then either shows
 * a confirmation dialog or reports success to the exit listener at once. The choice depends on a
 * static flag that setChannelHasExitDialog changes for every instance.
 */
package com.ralsatec.channel.sample;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ralsatec.RalsaTec;
import com.ralsatec.base.ISdkBase;
import com.ralsatec.channel.sample.utils.HistoryUtils;
import com.ralsatec.channel.sample.utils.HistoryUtils.Record;
import com.ralsatec.channel.sample.view.FloatManager;
import com.ralsatec.utils.UiThreadUtils;
import com.ralsatec.utils.ProductInfo;

public class Sdk implements ISdkBase {
    private static final String TAG = "ralsatec.sample.sdk";
    // 模拟渠道SDK退出, 默认没有退出回调(弹框)
    private static Boolean exitDialogEnabled = false;

    /**
     * These stay empty until cacheAppInfo runs, and stay empty if it is given a null context.
     */
    private String packageName = "";
    private String versionCode = "";
    private String versionName = "";

    @Override
    public void init(final Activity activity) {
        Log.d(TAG, "init");

        // 获取游戏包名，版本号
        cacheAppInfo(activity);

        // 游戏主界面launchMode
        String launchMode = "standard";
        // The package and version fields were filled by cacheAppInfo just above. That call must
        // run before the data string below is built, or those entries would be empty.
        String productId = ProductInfo.getInstance().getProductId();
        String productKey = ProductInfo.getInstance().getProductKey();
        try {
            // Scans the activities declared for the package for the one whose class name matches
            // the running activity. If none matches, or the package lookup fails, launchMode stays
            // standard.
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo pis = packageManager.getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
            ActivityInfo[] ais = pis.activities;
            if (ais != null) {
                for (int i = 0; i < ais.length; i++) {
                    if (ais[i].name.equals(activity.getClass().getName())) {
                        // Unknown values also fall back to "standard".
                        switch (ais[i].launchMode) {
                            case ActivityInfo.LAUNCH_MULTIPLE:
                            default:
                                launchMode = "standard";
                                break;
                            case ActivityInfo.LAUNCH_SINGLE_TOP:
                                launchMode = "singleTop";
                                break;
                            case ActivityInfo.LAUNCH_SINGLE_TASK:
                                launchMode = "singleTask";
                                break;
                            case ActivityInfo.LAUNCH_SINGLE_INSTANCE:
                                launchMode = "singleInstance";
                                break;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is only printed. init still records the defaults and initialises the
            // floating view.
            e.printStackTrace();
        }

        String data = "productId=" + productId + "\nproductKey=" + productKey + "\nversionCode=" + versionCode + "\nversionName=" + versionName + "\n主界面launchMode=" + launchMode + "\n游戏包名=" + packageName;
        HistoryUtils.put(new Record("init", System.currentTimeMillis(), data));
        FloatManager.init(activity);
    }

    @Override
    public void exit(Activity activity) {
        Log.d(TAG, "exit");
        HistoryUtils.put(new Record("exit", System.currentTimeMillis(), ""));
        exitChannelSdk(activity);
    }

    @Override
    public boolean callExtendApi(Activity activity, int apiCode) {
        return false;
    }

    @Override
    public String getChannelVersion() {
        return "1.0.0";
    }

    @Override
    public boolean isChannelHasExitDialog() {
        // Auto-unboxes the static Boolean, so it reflects the latest setChannelHasExitDialog call
        // from any instance.
        return exitDialogEnabled;
    }

    private void cacheAppInfo(Context context) {
        if (context == null) {
            return;
        }

        packageName = context.getPackageName();
        versionCode = String.valueOf(UiThreadUtils.getVersionCode(context));
        versionName = UiThreadUtils.getVersionName(context);
    }

    /**
     * 设置是否有退出回调，用以达到模拟调用exit接口的效果
     */
    public static void setChannelHasExitDialog(boolean enabled) {
        // Writes the static flag shared by every Sdk instance. Its initial value, false, makes
        // exit report success without asking.
        exitDialogEnabled = enabled;
    }

    public void exitChannelSdk(final Activity activity) {
        // With the flag set, the dialog is built on the UI thread. Its negative button does
        // nothing, so the exit listener hears about the exit only when the player confirms.
        if (exitDialogEnabled) {
            UiThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(activity)
                            .setTitle("渠道SDK退出框")
                            .setMessage("模拟渠道SDK的退出界面，您确定要退出游戏吗?")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    RalsaTec.getInstance().getExitListener().onSuccess();
                                }
                            }).create().show();
                }
            });

        } else {
            // Without a channel dialog, exit reports success to the exit listener immediately.
            RalsaTec.getInstance().getExitListener().onSuccess();
        }
    }
}
