/*
 * Serializable holder grouping a UserInfo, a RoleInfo and an isLatestUser string, each read and
 * replaced through plain accessors.
 */
package com.ralsatec.bean;

import java.io.Serializable;

/**
 * @Title: CacheInfo
 * @Package com.ralsatec.bean
 */
public class CacheInfo implements Serializable {
    private static final long serialVersionUID = -6664847193565382020L;
    /**
     * Both this and roleInfo stay null until their setters run.
     */
    private UserInfo userInfo;
    private RoleInfo roleInfo;
    /**
     * Held as a string starting at "0"; the setter stores any value, null included, without
     * checking.
     */
    private String isLatestUser = "0";

    public String getIsLatestUser() {
        return isLatestUser;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setIsLatestUser(String isLatestUser) {
        this.isLatestUser = isLatestUser;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
