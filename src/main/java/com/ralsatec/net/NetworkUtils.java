/*
 * Keeps an application context that init sets once, and classifies the active network with it.
 * getNetworkType reads that static context, so init must run before it.
 */
package com.ralsatec.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network type of the device: 0 none, 1 wifi, 2 mobile, 3 other. RalsaTec gives it the app context
 * when it loads the channel.
 */
public class NetworkUtils {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_OTHER = 3;
    private static Context context;

    public static void init(Context context) {
        // The application context is stored rather than the one passed in, so an Activity given
        // here is not held by the static field.
        NetworkUtils.context = context.getApplicationContext();
    }

    public static int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Types other than wifi and mobile, such as ethernet or VPN, fall through to TYPE_OTHER.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return TYPE_MOBILE;
        }
        return TYPE_OTHER;
    }
}
