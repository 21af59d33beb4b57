/*
 * Results of extension calls, each carrying the key; success brings a Bundle, failure a message.
 */
package com.ralsatec.listener;

import android.os.Bundle;

/**
 * 扩展接口回调: key 为扩展接口标示
 */
public interface IExtendListener {
    void onFail(int key, String msg);

    void onSuc(int key, Bundle bundle);
}
