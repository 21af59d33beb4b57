/*
 * Serializable login result that RalsaTec.huLogin hands to AccountManager and getUserInfo returns.
 * It carries the uid, name and token as plain strings.
 */
package com.ralsatec.bean;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class UserInfo implements Serializable {
    /**
     * Fixed, so serialized users stay readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 3562193876417790115L;

    private String uid;
    private String username;
    /**
     * The token is left out of SampleUtils.getUserInfoContent, so report texts never carry it.
     */
    private String token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
