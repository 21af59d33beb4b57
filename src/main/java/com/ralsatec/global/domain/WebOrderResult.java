/*
 * Holds a web payment order created by the server: the goods, amount and currency, the order
 * number, the URL to open, and the success and failure callback URLs.
 */
package com.ralsatec.global.domain;

import org.json.JSONObject;

public class WebOrderResult extends ApiResult {
    public double amount;
    public String callbackUrl;
    public String currency;
    public String failedCallbackUrl;
    public String goodsId;
    public String goodsName;
    public String hgOrderNum;
    public String orderUrl;

    public String getCallbackUrl() {
        return this.callbackUrl;
    }

    public String getFailedCallbackUrl() {
        return this.failedCallbackUrl;
    }

    public String getOrderUrl() {
        return this.orderUrl;
    }

    public double getAmount() {
        return this.amount;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getGoodsId() {
        return this.goodsId;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public String getHgOrderNum() {
        return this.hgOrderNum;
    }

    @Override // com.ralsatec.global.domain.ApiResult
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        this.goodsId = jsonObject.optString("goodsId", "");
        this.amount = jsonObject.optDouble("amount", 0.0d);
        this.hgOrderNum = jsonObject.optString("hgOrderNum", "");
        this.goodsName = jsonObject.optString("goodsName", "");
        this.currency = jsonObject.optString("currency", "");
        this.orderUrl = jsonObject.optString("orderUrl", "");
        // Unlike the other strings, both callback URLs default to null, so a caller can tell an
        // absent callback from one that was sent. The other strings default to empty, and amount
        // defaults to 0.0.
        this.callbackUrl = jsonObject.optString("callbackUrl", null);
        this.failedCallbackUrl = jsonObject.optString("failedCallbackUrl", null);
    }
}
