/*
 * Callbacks from a video ad: click, close, play completion and play failure.
 */
package com.ralsatec.listener;

/**
 * 视频广告回调
 */
public interface IAdVideoListener {
    void onClicked();

    void onClosed();

    void onPlayComplete();

    void onPlayFailed(String msg);
}
