/*
 * Holds the retry plan of one request, built by ServerManager.getCache.
 */
package com.ralsatec.global.serverselect;

import java.util.List;

/**
 * Retry plan of one request: the other servers to try (consumed from the front), the API path
 * that follows the server address, how many retries and the time budget in milliseconds.
 */
public class ServerCache {
    private final List<String> servers;
    private final String suffix;
    /**
     * ServerManager sets it to the number of other servers, so there is one retry for each.
     */
    private final int retryCount;
    private final long timeout;

    public ServerCache(List<String> servers, String suffix, int retryCount, long timeout) {
        this.servers = servers;
        this.suffix = suffix;
        this.retryCount = retryCount;
        this.timeout = timeout;
    }

    public List<String> getServers() {
        return servers;
    }

    public String getSuffix() {
        return suffix;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getTimeout() {
        return timeout;
    }
}
