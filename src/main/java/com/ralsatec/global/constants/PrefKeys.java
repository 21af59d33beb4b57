package com.ralsatec.global.constants;

/**
 * SharedPreferences keys of the overseas SDK (read and written through ConfigUtil).
 */
public class PrefKeys {
    public static final String ACCOUNT_PASSWORD = "hg.account.password";
    public static final String DEVICE_ACTIVATED = "hg.device.activated";
    public static final String IS_BIND = "hg.is.bind";
    public static final String LOGIN_NAME = "hg.login.name";
    public static final String LOGIN_TYPE = "hg.login.type";
    public static final String PASSWORD = "hg.password";
    public static final String SUID = "hg.suid";
    public static final String TOURIST_BOUND = "hg.tourist.bound";
    public static final String USER_TYPE = "hg.user.type";
}
