package com.ralsatec.global.bean;

import java.io.Serializable;

/**
 * An account used on this device, kept in the login history ("loginSwitchAccount").
 */
public class SdkUser implements Serializable {
    private static final long serialVersionUID = 1L;

    /** SDK account id. */
    public String suid;
    /** Name the account logs in with (the suid for tourist and third-party accounts). */
    public String account;
    public String password;
    /** Third-party display name. */
    public String username;
    /** Login type: a ThirdChannel value, 9 for account + password. */
    public int loginType;
    /** SDK access token. */
    public String accessToken;
    /** Third-party token, uid and extras, sent again for a cached login. */
    public String token;
    public String openId;
    public String extra;
    /** The account last logged in; it is logged in again automatically. */
    public boolean autoLogin;
    /** The most used account. */
    public boolean common;
    public int loginCount;
    public long lastLoginTime;

    @Override
    public String toString() {
        return "SdkUser{suid=" + suid + ", loginType=" + loginType + "}";
    }
}
