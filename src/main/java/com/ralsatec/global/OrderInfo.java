/*
 * Serializable bean the channel fills before SDKManager.pay: Pay sets the cp order to the fusion
 * order id, the custom message to the game's extra params, and the role and server fields from the
 * role it picked. SDKManager.pay itself reads only the goods id, to fetch the pay ways, and passes
 * the whole object on to the pay list layout. DataAnalyzeUtils reads the cp order and goods id for
 * its events.
 */
package com.ralsatec.global;

import java.io.Serializable;

/**
 * An order of the game, as the overseas pay screens send it to the server.
 */
public class OrderInfo implements Serializable {
    /**
     * Fixed stream id: under Java serialization, adding or removing fields keeps older serialized
     * copies readable, while changing a field's type does not.
     */
    private static final long serialVersionUID = 1L;

    private String cpOrder;
    private String customMsg;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String goodsId;
    private String callbackUrl;
    private String gameUserId;
    /**
     * No setter in this class writes it, so here it stays 0.
     */
    private int promotionApplicable;

    public String getCpOrder() {
        return cpOrder;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    public String getCustomMsg() {
        return customMsg;
    }

    public void setCustomMsg(String customMsg) {
        this.customMsg = customMsg;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Where the server notifies the game of the paid order; null leaves it to the server's setting.
     */
    public String getCallbackUrl() {
        return callbackUrl;
    }


    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    /**
     * 1 when the store may grant its promotion on this order; no caller of the SDK offers one.
     */
    public int getPromotionApplicable() {
        return promotionApplicable;
    }

}
