/*
 * Holds, for one account, a bind flag and a nickname for each of six external login providers.
 * parseJson fills them from a server JSON reply after the base ApiResult fields are read. A
 * missing flag reads as 0 and a missing nickname as an empty string, so once parseJson has run no
 * nickname is null. Before that call the String fields are still null.
 */
package com.ralsatec.global.domain;

import org.json.JSONObject;

public class BindInfo extends ApiResult {
    public int fbBind;
    public String fbNickName;
    public int googleBind;
    public String googleNickName;
    public int huaweiBind;
    public String huaweiNickName;
    public int lineBind;
    public String lineNickName;
    public int oppoBind;
    public String oppoNickName;
    public String rawJson;
    public int twitterBind;
    public String twitterNickName;

    public int getFbBind() {
        return this.fbBind;
    }

    public String getFbNickName() {
        return this.fbNickName;
    }

    public int getGoogleBind() {
        return this.googleBind;
    }

    public String getGoogleNickName() {
        return this.googleNickName;
    }

    public int getHuaweiBind() {
        return this.huaweiBind;
    }

    public String getHuaweiNickName() {
        return this.huaweiNickName;
    }

    public String getRawJson() {
        return this.rawJson;
    }

    public int getLineBind() {
        return this.lineBind;
    }

    public String getLineNickName() {
        return this.lineNickName;
    }

    public int getOppoBind() {
        return this.oppoBind;
    }

    public String getOppoNickName() {
        return this.oppoNickName;
    }

    public int getTwitterBind() {
        return this.twitterBind;
    }

    public String getTwitterNickName() {
        return this.twitterNickName;
    }

    @Override // com.ralsatec.global.domain.ApiResult
    public void parseJson(JSONObject jsonObject) {
        // The whole reply is kept, re-serialized as one string, before any field is read, so
        // callers can use keys this class does not read.
        this.rawJson = jsonObject.toString();
        super.parseJson(jsonObject);
        jsonObject.optString("uid", "");
        // A flag is whatever integer the server sent. Nothing here limits it to 0 or 1, and a
        // missing key reads as 0.
        this.fbBind = jsonObject.optInt("fbBind", 0);
        this.fbNickName = jsonObject.optString("fbNickName", "");
        this.googleBind = jsonObject.optInt("googleBind", 0);
        this.googleNickName = jsonObject.optString("googleNickName", "");
        this.twitterBind = jsonObject.optInt("twitterBind", 0);
        this.twitterNickName = jsonObject.optString("twitterNickName", "");
        this.lineBind = jsonObject.optInt("lineBind", 0);
        this.lineNickName = jsonObject.optString("lineNickName", "");
        this.huaweiBind = jsonObject.optInt("huaweiBind", 0);
        this.huaweiNickName = jsonObject.optString("huaweiNickName", "");
        this.oppoBind = jsonObject.optInt("oppoBind", 0);
        this.oppoNickName = jsonObject.optString("oppoNickName", "");
    }
}
