/*
 * Reads only a numeric status on top of the base fields. A missing status reads as 0.
 */
package com.ralsatec.global.domain;

import org.json.JSONObject;

public class StatusResult extends ApiResult {
    public int status;

    public int getStatus() {
        return this.status;
    }

    @Override // com.ralsatec.global.domain.ApiResult
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        this.status = jsonObject.optInt("status");
    }
}
