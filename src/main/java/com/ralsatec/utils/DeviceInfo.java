/*
 * A lazily created singleton. It reports the device name, model and OS release from Build, and the
 * screen size in pixels from the app resources' display metrics.
 */
package com.ralsatec.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class DeviceInfo {
    private static DeviceInfo instance;
    private final Context context;

    private DeviceInfo(Context context) {
        // The application context is kept, so only the Context given on the first call matters;
        // later calls ignore their argument.
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.DEVICE;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
