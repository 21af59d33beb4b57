/*
 * Lists the login ways and the pay channels, each with an int value and an analytics tag, and
 * create turns a server login type back into a login way. A value alone does not pick a constant:
 * OPPO_LOGIN and HMS both carry 11, and create(11) returns OPPO_LOGIN, never HMS.
 */
package com.ralsatec.global.third;

/**
 * Third-party login ways and store pay channels. The value of a login way is the "userType" the
 * server knows it by (9 = account and 6 = suid/password are server logins, not channels); the
 * value of a pay channel is its PayChannel code. The tag names the channel in analytics.
 */
public enum ThirdChannel {

    TOURIST(0, "tourist"),
    FB(1, "facebook"),
    GOOGLE(2, "google"),
    TWITTER(5, "twitter"),
    LINE(8, "line"),
    HMS_LOGIN(10, "hms"),
    OPPO_LOGIN(11, "oppo"),

    HMS(11, "HMS Pay"),
    VIVO(12, "VIVO Pay"),
    ONE_STORE(13, "OneStore Pay"),
    OPPO(14, "OPPO Pay"),
    BAZAAR(15, "Cafe Bazaar");

    /**
     * Login type for a login way, PayChannel code for a pay channel; callers read it through
     * getValueInt.
     */
    private final int value;
    private final String tag;

    ThirdChannel(int value, String tag) {
        this.value = value;
        this.tag = tag;
    }

    /**
     * Maps a login type to its login way; null for a type that is not a third-party login way.
     */
    public static ThirdChannel create(int loginType) {
        // Only login ways have cases here, so no pay channel comes back; a type such as 9 or 6
        // falls to default and yields null, which callers must check before use.
        switch (loginType) {
            case 0:
                return TOURIST;
            case 1:
                return FB;
            case 2:
                return GOOGLE;
            case 5:
                return TWITTER;
            case 8:
                return LINE;
            case 10:
                return HMS_LOGIN;
            case 11:
                return OPPO_LOGIN;
            default:
                return null;
        }
    }

    public int getValueInt() {
        return value;
    }

    public String getTag() {
        return tag;
    }
}
