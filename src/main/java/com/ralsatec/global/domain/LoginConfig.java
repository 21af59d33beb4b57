/*
 * Reads the login screen configuration from a server reply: which sign-in methods are switched on,
 * several UI switches, and help contacts and agreement links. The switches come from the nested
 * "control" object and the contact data from "helpInfo". The three agreement URLs are also copied
 * into the shared Global singleton, so other code can read them without holding this object. A
 * reply with no "control" object changes nothing beyond the base fields.
 */
package com.ralsatec.global.domain;

import com.ralsatec.global.global.Global;

import org.json.JSONObject;

public class LoginConfig extends ApiResult {
    public int extLogin;
    public String facebook;
    public int fbLogin;
    public int floatLoginSwitch;
    public int googleLogin;
    public int huaweiLogin;
    public int lineLogin;
    public String logoutUrl;
    public String email;
    public String tel;
    public String privacyAgrUrl;
    public String userAgrUrl;
    public String ruleAgrUrl;
    /**
     * Like the uninitialised int fields above, these switches read 0 (off) until parseJson sees a
     * control block.
     */
    public int showLoginBind = 0;
    public int showRegisterTip = 0;
    public int showHelpDialog = 0;
    public int qkLogin = 0;
    public int qkSwitch = 0;
    public int twitterLogin = 0;
    public int unameLogin = 0;
    public int oppoLogin = 0;
    public int showAgr = 0;

    public int getExtLogin() {
        return this.extLogin;
    }

    public String getFacebook() {
        return this.facebook;
    }

    public int getFbLogin() {
        return this.fbLogin;
    }

    public int getGoogleLogin() {
        return this.googleLogin;
    }

    public int getHuaweiLogin() {
        return this.huaweiLogin;
    }

    public int getLineLogin() {
        return this.lineLogin;
    }

    public String getLogoutUrl() {
        return this.logoutUrl;
    }

    public String getEmail() {
        return this.email;
    }

    public int getOppoLogin() {
        return this.oppoLogin;
    }

    public String getPrivacyAgrUrl() {
        return this.privacyAgrUrl;
    }

    public int getQkLogin() {
        return this.qkLogin;
    }

    public int getQkSwitch() {
        return this.qkSwitch;
    }

    public String getRuleAgrUrl() {
        return this.ruleAgrUrl;
    }

    public int getShowHelpDialog() {
        return this.showHelpDialog;
    }

    public int getShowLoginBind() {
        return this.showLoginBind;
    }

    public int getFloatLoginSwitch() {
        return this.floatLoginSwitch;
    }

    public int getShowAgr() {
        return this.showAgr;
    }

    @Override // com.ralsatec.global.domain.ApiResult
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        JSONObject control = jsonObject.optJSONObject("control");
        // Returning here also skips helpInfo and the Global update. A reply lacking "control"
        // therefore leaves the contact strings and agreement URLs at their previous values, which
        // are null on a fresh object.
        if (control == null) {
            return;
        }
        this.qkLogin = control.optInt("qk_login", 0);
        this.fbLogin = control.optInt("fb_login", 0);
        this.googleLogin = control.optInt("google_login", 0);
        JSONObject helpInfo = jsonObject.optJSONObject("helpInfo");
        // helpInfo is optional. Without it the contact and URL fields keep their previous values,
        // and Global still receives those values below, possibly null.
        if (helpInfo != null) {
            this.tel = helpInfo.optString("tel", "");
            this.email = helpInfo.optString("email", "");
            this.userAgrUrl = helpInfo.optString("userAgrUrl", "");
            this.privacyAgrUrl = helpInfo.optString("privacyAgrUrl", "");
            this.ruleAgrUrl = helpInfo.optString("ruleAgrUrl", "");
            this.facebook = helpInfo.optString("facebook", "");
            this.logoutUrl = helpInfo.optString("logoutUrl", "");
        }
        this.twitterLogin = control.optInt("twitter_login", 0);
        this.lineLogin = control.optInt("line_login", 0);
        this.huaweiLogin = control.optInt("huawei_login", 0);
        this.oppoLogin = control.optInt("oppo_login", 0);
        this.unameLogin = control.optInt("uname_login", 0);
        this.showLoginBind = control.optInt("show_login_bind", 0);
        this.floatLoginSwitch = control.optInt("float_login_switch", 0);
        this.extLogin = control.optInt("ext_login", 0);
        this.showRegisterTip = control.optInt("show_register_tip", 0);
        // show_help_dialog is the only switch that defaults to 1, so the help dialog stays enabled
        // unless the server sends 0 explicitly.
        this.showHelpDialog = control.optInt("show_help_dialog", 1);
        this.showAgr = control.optInt("show_agr", 0);
        this.qkSwitch = control.optInt("qk_switch", 0);
        // Global is updated on every parse that passes the control check and overwrites earlier
        // URLs, so the latest reply that has a control block wins.
        Global global = Global.getInstance();
        global.setUserAgrUrl(this.userAgrUrl);
        global.setPrivacyAgrUrl(this.privacyAgrUrl);
        global.setRuleAgrUrl(this.ruleAgrUrl);
    }

    public int getShowRegisterTip() {
        return this.showRegisterTip;
    }

    public String getTel() {
        return this.tel;
    }

    public int getTwitterLogin() {
        return this.twitterLogin;
    }

    public int getUnameLogin() {
        return this.unameLogin;
    }

    public String getUserAgrUrl() {
        return this.userAgrUrl;
    }
}
