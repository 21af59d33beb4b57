package com.ralsatec.global.third.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchasable entry in the payment list, filled by fromJson. PayGroup extends it and overrides
 * getRoot and getChannel.
 */
public class PayItem {
    /**
     * 支付渠道
     */
    public PayChannel channel;
    public int payId;
    public int propId;
    public String propName;
    public String goodsId;
    public Double price;
    public String currency;
    public boolean showOnWifi;
    public String channelLabel;

    /**
     * A plain item is its own root. tryOrder uses the root's channel to choose casts.
     */
    public PayItem getRoot() {
        return this;
    }

    public String getName() {
        return "paylist";
    }

    /**
     * 获取本节点的支付渠道
     * @see #getRoot()
     */
    public PayChannel getChannel() {
        return channel;
    }

    /**
     * 判断本节点（PayItem或者PayGroup）在当前网络状况下是否可以显示充值道具
     */
    public boolean isAvailableFor(int networkStatus) {
        // Delegates to PayUtils.isAvailable, which reads getChannel() and showOnWifi. A PayGroup
        // therefore uses its own channel and its own showOnWifi, which stays false unless set.
        return PayUtils.isAvailable(networkStatus, this);
    }

    public void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // A missing payId defaults to -1, which fromCode maps to __MAX__. The item then fails
        // isAvailable and is dropped from grouping.
        payId = json.optInt("payId", -1);
        this.channel = PayChannel.fromCode(payId);
        propId = json.optInt("propId", 0);
        propName = json.optString("propName", "");
        goodsId = json.optString("goodsId", "");
        // Double.MIN_VALUE serves as the absent marker, so a missing price ends up null rather
        // than a number.
        price = json.optDouble("price", Double.MIN_VALUE);
        if (Double.MIN_VALUE == price) {
            price = null;
        }
        currency = json.optString("currency", "");
        showOnWifi = json.optInt("showOnWifi", 0) == 1;
        // channel is never null, because fromCode returns __MAX__ when nothing matches. The label
        // is only filled once: a later fromJson call keeps the first label.
        if (null == channelLabel && channel.isValid()) {
            channelLabel = channel.getLabel();
        }
    }
    /**
     * channel and channelLabel are not written; payId alone stands for the channel when read back.
     * A null price is left out, since org.json drops null values.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("payId", payId);
        json.put("propId", propId);
        json.put("propName", propName);
        json.put("goodsId", goodsId);
        json.put("price", price);
        json.put("currency", currency);
        json.put("showOnWifi", showOnWifi ? 1 : 0);
        return json;
    }

    @Override
    public String toString() {
        try {
            // Any failure while building the JSON falls back to the bare name.
            return getName() + ":\n" + toJson().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        return getName();
    }
}
