package com.ralsatec.global.business;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ralsatec.global.global.Global;

/**
 * Settings the game puts in its manifest meta-data.
 */
public class ConfigManager {
    /** Meta-data key of the logo drawable name shown in the SDK dialogs. */
    private static final String KEY_LOGO = "hg_logo_name";
    /** The SDK's own logo. */
    private static final String DEFAULT_LOGO = "hg_sdk_img_logo";
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public String getLogoName() {
        Context context = Global.getInstance().getApplicationContext();
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null && info.metaData.getString(KEY_LOGO) != null) {
                    return info.metaData.getString(KEY_LOGO);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return DEFAULT_LOGO;
    }
}
