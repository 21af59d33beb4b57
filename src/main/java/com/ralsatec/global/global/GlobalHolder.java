/*
 * Holds the start options that SDKManager.init passes in, as a process-wide value.
 */
package com.ralsatec.global.global;

import com.ralsatec.global.Config;

/**
 * Start options of the SDK, taken from the Config given to SDKManager.init. Null before init.
 */
public class GlobalHolder {
    /**
     * Volatile, so a thread that calls getInstance after init sees the new holder and never a
     * partly built one.
     */
    private static volatile GlobalHolder instance;

    private final boolean silentLogin;

    private GlobalHolder(Config config) {
        this.silentLogin = config.isSilentLogin();
    }

    public static void init(Config config) {
        // Each call replaces the holder, so a later init wins.
        instance = new GlobalHolder(config);
    }

    public static GlobalHolder getInstance() {
        return instance;
    }

    public boolean isSilentLogin() {
        return silentLogin;
    }
}
