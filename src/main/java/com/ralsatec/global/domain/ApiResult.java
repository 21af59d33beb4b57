package com.ralsatec.global.domain;

import com.ralsatec.global.httplibrary.JsonResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the account server's answers. The JSON is flat: "code" and "msg" sit next to the
 * fields that subclasses read from the same object. Code 0 is success.
 */
public class ApiResult extends JsonResult {
    public int code;
    public String msg;

    public int getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    @Override
    public void parseJson(String json) throws JSONException {
        parseJson(new JSONObject(json));
    }

    /**
     * A missing "code" reads as -1, so an answer without one is never taken for success.
     */
    public void parseJson(JSONObject jsonObject) {
        this.code = jsonObject.optInt("code", -1);
        this.msg = jsonObject.optString("msg", "");
    }
}
