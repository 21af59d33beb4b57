/*
 * Mutable holder of a server's URL and host name.
 */
package com.ralsatec.global.serverselect;

/**
 * A server to send a request to: its URL and the host name the request is meant for.
 */
public class ServerInfo {
    private String url;
    private String host;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
