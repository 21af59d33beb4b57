/*
 * Serializable carrier of one purchase. The game fills cpOrderId, goodsId and extraParams,
 * RalsaTec fills sdkOrderId, and the channel and the sample texts read them back. All fields are
 * plain strings with no checks, so any of them may be null.
 */
package com.ralsatec.bean;

import java.io.Serializable;

/**
 * 游戏订单信息. sdkOrderId is the fusion order id RalsaTec sets before the channel's pay.
 */
public class OrderInfo implements Serializable {
    /**
     * Fixed, so serialized orders stay readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 4811235650213373901L;

    private String cpOrderId;
    private String sdkOrderId;
    private String goodsId;
    private String extraParams;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }
}
