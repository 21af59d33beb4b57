/*
 * Callbacks a banner ad reports: click, close, and show success or failure.
 */
package com.ralsatec.listener;

/**
 * 横幅广告回调
 */
public interface IAdBannerListener {
    void onClicked();

    void onClosed();

    void onShowFailed(String msg);

    void onShowSuccess(String msg);
}
