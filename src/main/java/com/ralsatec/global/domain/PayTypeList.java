/*
 * Parses the server's list of payment methods into an array of PayItem, each filled by its own
 * fromJson, and can write the list back out as JSON text.
 */
package com.ralsatec.global.domain;

import com.ralsatec.global.third.pay.PayItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayTypeList extends ApiResult {
    public PayItem[] payTypes;

    @Override // com.ralsatec.global.domain.ApiResult
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        JSONArray jsonArray = jsonObject.optJSONArray("paytypeList");
        // A missing or empty paytypeList sets payTypes to null rather than to an empty array, so
        // callers must check for null.
        if (jsonArray != null && jsonArray.length() != 0) {
            this.payTypes = new PayItem[jsonArray.length()];
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                this.payTypes[i] = new PayItem();
                this.payTypes[i].fromJson(jsonArray.optJSONObject(i));
            }
            return;
        }
        this.payTypes = null;
    }

    @Override
    public String toString() {
        PayItem[] payItemArr = this.payTypes;
        if (payItemArr != null) {
            JSONArray jsonArray = new JSONArray();
            try {
                // If toJson throws, the loop stops and the array built so far is returned. When
                // there is no list at all, the result is an empty string.
                for (PayItem payItem : payItemArr) {
                    jsonArray.put(payItem.toJson());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonArray.toString();
        }
        return "";
    }
}
