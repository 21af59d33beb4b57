/*
 * Serializable record of one payment's cpOrderId, productId, roleId, sdkOrderId and timestamp.
 */
package com.ralsatec.bean;

import java.io.Serializable;

/**
 * @Title: SinglePayInfo
 * @Package com.ralsatec.bean
 */
public class SinglePayInfo implements Serializable {
    private static final long serialVersionUID = 2656914590748355961L;
    /**
     * Fields are public, so they can be read and written directly as well as through the
     * accessors. productId has no accessors and is reached only directly.
     */
    public String cpOrderId;
    public String productId;
    public String roleId;
    public String sdkOrderId;
    /**
     * Defaults to 0 when never set; this class fixes no unit for it.
     */
    public long timestamp;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
