/*
 * Serializable record of an app's display name, package name and apk size, exposed through plain
 * getters and setters.
 */
package com.ralsatec.bean;

import java.io.Serializable;

/**
 * @Title: AppInfo
 * @Package com.ralsatec.bean
 */
public class AppInfo implements Serializable {
    private static final long serialVersionUID = -3789348989540755127L;
    /**
     * Strings start empty and the size at 0, so an unset field reads as empty rather than null;
     * the setters still accept null.
     */
    private String appName = "";
    private String packageName = "";
    private long apkSize = 0;

    public long getApkSize() {
        return apkSize;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
