/*
 * Represents the signed-in account as returned by the login API, plus state the client attaches
 * later, such as the login result, session key and username. parseJson fills identity, token and
 * status fields from the reply and from an optional nested logout block. The setters let callers
 * adjust the object after login, and setUserType returns the object so calls can be chained.
 */
package com.ralsatec.global.domain;

import com.ralsatec.global.third.domain.LoginResult;

import org.json.JSONObject;

public class LoginUser extends ApiResult {
    public String accessToken;
    public int bind;
    /**
     * Becomes true when the server reports the logout status as 1. It starts false, and a reply
     * without a logout block leaves it unchanged.
     */
    public boolean logout = false;
    public long logoutCreateTime;
    public LoginResult loginResult;
    public int payBind;
    public int pwdStatus;
    public String sessionKey;
    public String suid;
    public int status;
    public String uid;
    public String username;
    public int userType;

    public int getBind() {
        return this.bind;
    }

    // Hides characters 3 to 6 of suids longer than 7 characters.
    public String getMaskedSuid() {
        // Example: suid "AB12345678" becomes "AB1****678". An suid of 7 characters or fewer comes
        // back as it is.
        int length = this.suid.length();
        String str = this.suid;
        if (length <= 7) {
            return str;
        }
        return this.suid.substring(0, 3) + "****" + this.suid.substring(7);
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    public int getUserType() {
        return this.userType;
    }

    public long getLogoutCreateTime() {
        return this.logoutCreateTime;
    }

    public int getPayBind() {
        return this.payBind;
    }

    public int getPwdStatus() {
        return this.pwdStatus;
    }

    public int getStatus() {
        return this.status;
    }

    public LoginResult getLoginResult() {
        return this.loginResult;
    }

    public boolean isLogout() {
        return this.logout;
    }

    public void setLogout(boolean logout) {
        this.logout = logout;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * Returns this so the caller can chain further calls after setting the type.
     */
    public LoginUser setUserType(int userType) {
        this.userType = userType;
        return this;
    }

    public void setPayBind(int payBind) {
        this.payBind = payBind;
    }

    public void setPwdStatus(int pwdStatus) {
        this.pwdStatus = pwdStatus;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getSuid() {
        return this.suid;
    }

    public String getUid() {
        return this.uid;
    }

    public String getUsername() {
        return this.username;
    }

    @Override // com.ralsatec.global.domain.ApiResult
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        this.suid = jsonObject.optString("suid", "");
        this.uid = jsonObject.optString("uid", "");
        this.accessToken = jsonObject.optString("accessToken", "");
        this.status = jsonObject.optInt("status", 0);
        this.userType = jsonObject.optInt("userType", 0);
        this.pwdStatus = jsonObject.optInt("pwdStatus", 0);
        this.bind = jsonObject.optInt("bind", 0);
        JSONObject logoutObj = jsonObject.optJSONObject("logout");
        if (logoutObj != null) {
            // Any status other than 1, including a missing one, counts as not logged out.
            this.logout = logoutObj.optInt("status", 0) == 1;
            logoutObj.optLong("logoutSubActionTime");
            // optLong without a default gives 0 when logoutCreateTime is missing.
            this.logoutCreateTime = logoutObj.optLong("logoutCreateTime");
        }
        this.payBind = jsonObject.optInt("payBind", 0);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
