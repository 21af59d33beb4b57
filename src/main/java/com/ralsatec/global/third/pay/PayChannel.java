/*
 * Enumerates payment channels as a two-level tree: top-level channels have no parent, while the
 * MYCARD* constants name MY_CARD as parent and carry their own codes. fromCode maps a numeric code
 * to a constant, with __MAX__ as the invalid fallback.
 */
package com.ralsatec.global.third.pay;

/**
 * 支付渠道
 */
public enum PayChannel {
    /**
     * Google Play渠道
     */
    GOOGLE_PLAY(2, "Google Pay"),
    /**
     * MyCard渠道
     */
    MY_CARD(-2, "MyCard"),
    /**
     * Huawei渠道
     */
    HMS(11, "HMS Pay"),
    /**
     * vivo渠道
     */
    VIVO(12, "VIVO Pay"),
    /**
     * ONE_STORE渠道
     */
    ONE_STORE(13, "OneStore Pay"),
    /**
     * OPPO渠道
     */
    OPPO(14, "OPPO Pay"),
    /**
     * Cafe Bazaar渠道
     */
    BAZAAR(15, "Cafe Bazaar"),
    MYCARDBILLING_ZH839(MY_CARD, 3, "中華支付行動電話帳單"),
    MYCARDBILLING_SNDH(MY_CARD, 4, "中華支付市內電話帳單"),
    MYCARDBILLING_TGD(MY_CARD, 5, "台灣大哥大電信"),
    MYCARDBILLING_YT(MY_CARD, 6, "亞太電信"),
    MYCARDBILLING_WB(MY_CARD, 7, "台灣之星"),
    MYCARDBILLING_YC(MY_CARD, 8, "遠傳電信"),
    MYCARDPOINT(MY_CARD, 9, "MyCard會員扣點"),
    MYCARDINGAME(MY_CARD, 10, "MyCard點卡儲值"),
    __MAX__(false, -1, null)
    ;

    /**
     * Null for top-level channels; PayGroup groups by this value, and PayUtils uses it to route
     * MY_CARD children.
     */
    public final PayChannel parent;
    public final int code;
    public final String label;
    public boolean valid;

    PayChannel(int code, String label) {
        this(true, code, label);
    }

    PayChannel(PayChannel parent, int code, String label) {
        this(parent, true, code, label);
    }

    /**
     * Only __MAX__ uses this form, which is how it is both invalid and parentless.
     */
    PayChannel(boolean valid, int code, String label) {
        this(null, valid, code, label);
    }
    PayChannel(PayChannel parent, boolean valid, int code, String label) {
        this.parent = parent;
        this.valid = valid;
        this.code = code;
        this.label = label;
    }

    /**
     * Scans values() in declaration order and returns the first valid constant with that code, so
     * fromCode(5) gives MYCARDBILLING_TGD. An unmatched code such as -1 returns __MAX__, never
     * null, because __MAX__ itself is skipped as invalid.
     */
    public static final PayChannel fromCode(int code) {
        for (PayChannel type : values()) {
            if (type.isValid() && type.getCode() == code) {
                return type;
            }
        }
        return __MAX__;
    }

    public String getLabel() {
        return this.label;
    }

    public PayChannel getParent() {
        return parent;
    }

    public int getCode() {
        return code;
    }

    public boolean isValid() {
        return valid;
    }
}
