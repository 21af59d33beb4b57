/*
 * Exit result callbacks: success with no data, or failure with a message.
 */
package com.ralsatec.listener;

/**
 * 退出回调
 */
public interface IExitListener {
    void onFailed(String msg);

    void onSuccess();
}
