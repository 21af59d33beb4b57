/*
 * Init result callbacks: success with no data, or failure with a message.
 */
package com.ralsatec.listener;

/**
 * 初始化回调
 */
public interface IInitListener {
    void onFailed(String msg);

    void onSuccess();
}
