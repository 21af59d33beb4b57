/*
 * Carries one login's channel, token, user id, display name and free-form extras from a plug-in to
 * its listener. setUid and setOpenId write the same field, so whichever runs last wins. The
 * channel is fixed at construction, and the extras map is built once and handed out live, so
 * plug-ins fill it in place, as the tourist login does with login_result and Twitter does with
 * secret.
 */
package com.ralsatec.global.third.domain;

import com.ralsatec.global.third.ThirdChannel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Outcome of a third-party login. The token and the user id (openId) go to the server as cToken
 * and cUid; the extras go along as the "extra" JSON.
 */
public class LoginResult implements Serializable {

    private final ThirdChannel channel;
    private String accessToken;
    private String openId;
    private String username;
    /**
     * Final and never null: getExtra() returns this same map, and writes through it change the
     * result.
     */
    private final HashMap<String, Object> extra = new HashMap<>();

    public LoginResult(ThirdChannel channel) {
        this.channel = channel;
    }

    public ThirdChannel getChannel() {
        return channel;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * The channel's user id; it is the openId the server receives.
     */
    public void setUid(String uid) {
        this.openId = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public Object getExtra(String key) {
        return extra.get(key);
    }
}
