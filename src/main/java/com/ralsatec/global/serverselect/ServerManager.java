/*
 * Finds which configured server a request URL goes to, and returns the other servers as fallbacks.
 * The API path is kept, so it can be joined to each fallback server.
 */
package com.ralsatec.global.serverselect;

import com.ralsatec.global.SDKManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the retry plan of a request from the server addresses configured in Config.setUrlServer:
 * when the request goes to one of them, the others are tried in turn.
 */
public class ServerManager {
    /** Time budget of all retries of one request. */
    private static final long RETRY_TIMEOUT = 60 * 1000L;
    private static final ServerManager instance = new ServerManager();

    public static ServerManager getInstance() {
        return instance;
    }

    /**
     * Null when the URL does not start with a configured server address.
     */
    public ServerCache getCache(String api) {
        String[] urlServer = SDKManager.getConfig().getUrlServer();
        if (api == null || urlServer == null) {
            return null;
        }
        String server = null;
        // Takes the longest configured address that prefixes the URL, so "A/v2" wins over "A" for
        // "A/v2/login".
        for (String address : urlServer) {
            if (address != null && !address.isEmpty() && api.startsWith(address)
                    && (server == null || address.length() > server.length())) {
                server = address;
            }
        }
        if (server == null) {
            return null;
        }
        List<String> others = new ArrayList<String>();
        for (String address : urlServer) {
            // Skips the chosen server, empty entries and repeats, so each fallback appears once,
            // in the order configured.
            if (address != null && !address.isEmpty() && !address.equals(server) && !others.contains(address)) {
                others.add(address);
            }
        }
        // Example: servers {"A", "A/v2", "B", "B"} and api "A/v2/login" give others ["A", "B"],
        // suffix "/login", retry count 2 and a 60000 ms budget.
        return new ServerCache(others, api.substring(server.length()), others.size(), RETRY_TIMEOUT);
    }
}
