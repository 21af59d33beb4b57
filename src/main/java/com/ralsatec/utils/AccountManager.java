/*
 * One process-wide holder of the current UserInfo. login stores it and then notifies the listener,
 * and logout clears it. getUserInfo returns whatever was stored last, which is null before any
 * login and after a logout.
 */
package com.ralsatec.utils;

import android.app.Activity;

import com.ralsatec.bean.UserInfo;
import com.ralsatec.listener.ILoginListener;

/**
 * Holds the user of the current login. RalsaTec.getUserInfo reads it, so a channel's login through
 * here (or RalsaTec.huLogin) is what makes the game count as logged in.
 */
public class AccountManager {
    private static final AccountManager instance = new AccountManager();
    /**
     * volatile, so a user stored on one thread is seen by readers on another thread.
     */
    private volatile UserInfo userInfo;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return instance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Records the user, then tells the listener (a switch-account listener is one too).
     */
    public void login(Activity activity, UserInfo userInfo, ILoginListener listener) {
        this.userInfo = userInfo;
        listener.onSuccess(userInfo);
    }

    /**
     * Forgets the user once a logout succeeded.
     */
    public void logout() {
        this.userInfo = null;
    }
}
