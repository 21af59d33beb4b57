package com.ralsatec.listener;

/**
 * 切换账号回调. Same methods as the login listener, so a switch-account listener can go wherever a
 * login listener is taken (RalsaTec.huLogin, AccountManager.login).
 */
public interface ISwitchAccountListener extends ILoginListener {
}
