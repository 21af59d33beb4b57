/*
 * Serializable record of a user's uid and username with a channel id and channel name, read and
 * written through plain accessors.
 */
package com.ralsatec.bean;

import java.io.Serializable;

/**
 * @Title: SwitchLoginUser
 * @Package com.ralsatec.bean
 */
public class SwitchLoginUser implements Serializable {
    private static final long serialVersionUID = 3673827934141190134L;
    /**
     * All four fields start as empty strings, so unset values read as empty rather than null; the
     * setters do not check for null.
     */
    private String uid = "";
    private String username = "";
    private String channelId = "";
    private String channelName = "";

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
