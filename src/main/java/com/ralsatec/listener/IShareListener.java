/*
 * Share result callbacks: success with no data, or failure with a message.
 */
package com.ralsatec.listener;

/**
 * 分享回调
 */
public interface IShareListener {
    void onFailed(String msg);

    void onSuccess();
}
