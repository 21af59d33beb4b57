/*
 * Receives the end of a login from a plug-in or from the tourist login, with the channel passed
 * back so one listener can serve several.
 */
package com.ralsatec.global.third.interfaces;

import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.domain.LoginResult;

/**
 * Callbacks for one third-party login, each naming the channel that handled it.
 */
public interface OnLoginListener {

    void onLoginCancel(ThirdChannel channel);

    void onLoginFailed(ThirdChannel channel, String err);

    void onLoginSucceed(ThirdChannel channel, LoginResult result);
}
