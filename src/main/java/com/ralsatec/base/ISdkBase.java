/*
 * Channel core for init and exit, plus extension calls whose boolean result makes RalsaTec choose
 * the extend listener's success or failure callback.
 */
package com.ralsatec.base;

import android.app.Activity;

/**
 * 渠道SDK
 */
public interface ISdkBase {
    /**
     * @return true已处理完; false渠道没实现，未做处理
     */
    boolean callExtendApi(Activity activity, int code);

    void exit(Activity activity);

    String getChannelVersion();

    void init(Activity activity);

    boolean isChannelHasExitDialog();
}
