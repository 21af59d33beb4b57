/*
 * Process-wide host list. setHosts replaces the whole list and getHosts returns a snapshot; both
 * are synchronized on the instance, so a reader never sees a half-replaced list.
 */
package com.ralsatec.http;

import java.util.ArrayList;
import java.util.List;

/**
 * The fusion server base URLs, in the order of the config's "hosts" (RalsaTec hands them over
 * when it loads the channel).
 */
public class HttpHostManager {
    private static final HttpHostManager instance = new HttpHostManager();
    private final List<String> hosts = new ArrayList<>();

    private HttpHostManager() {
    }

    public static HttpHostManager getInstance() {
        return instance;
    }

    public synchronized void setHosts(List<String> hosts) {
        // Clearing first makes the new list replace the old one rather than extend it; order
        // follows the list given.
        this.hosts.clear();
        this.hosts.addAll(hosts);
    }

    /**
     * A copy, so callers may loop over it while the hosts change.
     */
    public synchronized List<String> getHosts() {
        return new ArrayList<>(hosts);
    }
}
