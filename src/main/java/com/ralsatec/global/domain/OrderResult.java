package com.ralsatec.global.domain;

import org.json.JSONObject;

/**
 * The order the server created for a purchase. customMsg, gameUserId and promotionApplicable are
 * filled by the pay layouts before the order goes to the store.
 */
public class OrderResult extends ApiResult {
    public double amount;
    public String currency;
    public String customMsg;
    public String gameUserId;
    public String goodsDesc;
    public String goodsId;
    public String goodsName;
    public String hgOrderNum;
    public String notifyUrl;
    public String p;
    public boolean promotionApplicable;

    public double getAmount() {
        return this.amount;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getCustomMsg() {
        return this.customMsg;
    }

    public void setCustomMsg(String customMsg) {
        this.customMsg = customMsg;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public String getGoodsDesc() {
        return this.goodsDesc;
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

    public String getNotifyUrl() {
        return this.notifyUrl;
    }

    /**
     * The store's public key for verifying the purchase, sent with the order.
     */
    public String getP() {
        return this.p;
    }

    public void setPromotionApplicable(boolean promotionApplicable) {
        this.promotionApplicable = promotionApplicable;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        this.hgOrderNum = jsonObject.optString("hgOrderNum", "");
        this.goodsId = jsonObject.optString("goodsId", "");
        this.goodsName = jsonObject.optString("goodsName", "");
        this.goodsDesc = jsonObject.optString("goodsDesc", "");
        this.amount = jsonObject.optDouble("amount", 0.0d);
        this.currency = jsonObject.optString("currency", "");
        this.notifyUrl = jsonObject.optString("notifyUrl", "");
        this.customMsg = jsonObject.optString("customMsg", "");
        this.p = jsonObject.optString("p", "");
    }
}
