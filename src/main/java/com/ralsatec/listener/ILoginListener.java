/*
 * Login outcomes: cancel, failure with a message, or success with the UserInfo.
 */
package com.ralsatec.listener;

import com.ralsatec.bean.UserInfo;

/**
 * 登录回调
 */
public interface ILoginListener {
    void onCancel();

    void onFailed(String msg);

    void onSuccess(UserInfo userInfo);
}
