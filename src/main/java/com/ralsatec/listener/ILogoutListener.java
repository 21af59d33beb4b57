/*
 * Logout result callbacks: success with no data, or failure with a message.
 */
package com.ralsatec.listener;

/**
 * 注销回调
 */
public interface ILogoutListener {
    void onFailed(String msg);

    void onSuccess();
}
