package com.ralsatec.global.domain;

import com.ralsatec.global.global.Global;

import org.json.JSONObject;

/**
 * Login switches come from the "control" object and help/agreement links from "helpInfo". The
 * switches are int flags that default to 0 when absent; show_help_dialog is the one exception.
 */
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
        JSONObject jsonObject1 = jsonObject.optJSONObject("control");
        // Without "control" nothing else is read. "helpInfo" is skipped, every field keeps its
        // initial value, and Global's agreement URLs are left untouched.
        if (jsonObject1 == null) {
            return;
        }
        this.qkLogin = jsonObject1.optInt("qk_login", 0);
        this.fbLogin = jsonObject1.optInt("fb_login", 0);
        this.googleLogin = jsonObject1.optInt("google_login", 0);
        // When "helpInfo" is absent, tel, email and the URL fields stay null rather than "".
        JSONObject jsonObject2 = jsonObject.optJSONObject("helpInfo");
        if (jsonObject2 != null) {
            this.tel = jsonObject2.optString("tel", "");
            this.email = jsonObject2.optString("email", "");
            this.userAgrUrl = jsonObject2.optString("userAgrUrl", "");
            this.privacyAgrUrl = jsonObject2.optString("privacyAgrUrl", "");
            this.ruleAgrUrl = jsonObject2.optString("ruleAgrUrl", "");
            this.facebook = jsonObject2.optString("facebook", "");
            this.logoutUrl = jsonObject2.optString("logoutUrl", "");
        }
        this.twitterLogin = jsonObject1.optInt("twitter_login", 0);
        this.lineLogin = jsonObject1.optInt("line_login", 0);
        this.huaweiLogin = jsonObject1.optInt("huawei_login", 0);
        this.oppoLogin = jsonObject1.optInt("oppo_login", 0);
        this.unameLogin = jsonObject1.optInt("uname_login", 0);
        this.showLoginBind = jsonObject1.optInt("show_login_bind", 0);
        this.floatLoginSwitch = jsonObject1.optInt("float_login_switch", 0);
        this.extLogin = jsonObject1.optInt("ext_login", 0);
        this.showRegisterTip = jsonObject1.optInt("show_register_tip", 0);
        // show_help_dialog defaults to 1, unlike every other switch. The field initializer is
        // still 0, so the flag ends up 0 only when "control" is missing entirely.
        this.showHelpDialog = jsonObject1.optInt("show_help_dialog", 1);
        this.showAgr = jsonObject1.optInt("show_agr", 0);
        this.qkSwitch = jsonObject1.optInt("qk_switch", 0);
        // The agreement URLs are copied into the Global singleton on every parse that has
        // "control". This overwrites earlier values, with null when "helpInfo" was absent.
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
