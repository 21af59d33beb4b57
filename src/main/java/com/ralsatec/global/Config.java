/*
 * Plain holder of the SDK's start settings: the channel fills it through setters, init stores it,
 * and getters read it back. Only some fields have getters, and thirdExtras is created once with
 * the object and handed out live.
 */
package com.ralsatec.global;

import java.util.HashMap;
import java.util.Map;

/**
 * Start settings of the SDK, filled by the channel before SDKManager.init.
 */
public class Config {
    private String gameId;
    private String productCode;
    private String productKey;
    private String projectId;
    private boolean log;
    private String[] urlServer;
    private String cdnAddress;
    private String directAddress;
    private boolean silentLogin;
    /**
     * Final map made with the Config; getThirdExtras returns this same map, so entries a caller
     * adds or removes through it change the settings too, and a repeated key keeps only its last
     * value.
     */
    private final Map<String, Object> thirdExtras = new HashMap<String, Object>();

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }


    /**
     * Whether the SDK's log lines also go to android.util.Log.
     */
    public boolean isLog() {
        return log;
    }

    public void setLog(boolean log) {
        this.log = log;
    }

    /**
     * Server addresses; a request that fails on one is retried on the others.
     */
    public String[] getUrlServer() {
        return urlServer;
    }

    public void setUrlServer(String[] urlServer) {
        this.urlServer = urlServer;
    }


    public void setCdnAddress(String cdnAddress) {
        this.cdnAddress = cdnAddress;
    }

    public String getDirectAddress() {
        return directAddress;
    }

    public void setDirectAddress(String directAddress) {
        this.directAddress = directAddress;
    }

    public boolean isSilentLogin() {
        return silentLogin;
    }

    public void setSilentLogin(boolean silentLogin) {
        this.silentLogin = silentLogin;
    }

    /**
     * Keys and values for the third-party plug-ins (FB_APP_ID, LINE_CHANNEL_ID, ...).
     */
    public void putThirdExtra(String key, String value) {
        // Values are typed String here though the map holds Object, so every value put through
        // this method reads back as a String.
        thirdExtras.put(key, value);
    }

    public Map<String, Object> getThirdExtras() {
        return thirdExtras;
    }
}
