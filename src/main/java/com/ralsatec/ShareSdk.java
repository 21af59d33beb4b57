/*
 * Gives one shared entry point for sharing content from an Activity, plus fixed version details;
 * each share call goes unchanged to the ShareDispatcher singleton.
 */
package com.ralsatec;

import android.app.Activity;

import com.ralsatec.bean.ShareInfo;
import com.ralsatec.listener.IShareListener;
import com.ralsatec.utils.ShareDispatcher;

/**
 * 分享实现中心
 */
public class ShareSdk {
    private static final String TAG = "frameLib.ShareSdk";
    private volatile static ShareSdk instance;

    /**
     * 单例模式
     */
    public static ShareSdk getInstance() {
        if (instance == null) {
            synchronized (ShareSdk.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance; the volatile field lets them see it
                // fully built.
                if (instance == null) {
                    instance = new ShareSdk();
                }
            }
        }
        return instance;
    }

    private ShareSdk() {
    }

    /**
     * 获取版本code
     */
    public int getVersionCode() {
        return 221;
    }

    /**
     * 获取版本详细信息
     */
    public String getVersionDesc() {
        // Joins name, code and a fixed build stamp with underscores, so it begins "2.2.1_221_".
        return getVersionName() + "_" + getVersionCode() + "_" + "20220420_1518";
    }

    /**
     * 获取版本NAME
     */
    public String getVersionName() {
        return "2.2.1";
    }

    /**
     * 开始分享
     *
     * @param target   分享目标类型
     * @param shareObj 分享目标内容
     */
    public void share(Activity context, int target, ShareInfo shareObj, IShareListener shareListener) {
        // Returns nothing itself; the dispatcher receives the listener.
        ShareDispatcher.getInstance().share(context, target, shareObj, shareListener);
    }

}
