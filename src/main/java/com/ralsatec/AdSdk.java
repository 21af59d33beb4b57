/*
 * Holds one shared AdSdk that stores the game's video and banner ad listeners. Each setter returns
 * the same object, so the calls can be chained.
 */
package com.ralsatec;

import com.ralsatec.listener.IAdBannerListener;
import com.ralsatec.listener.IAdVideoListener;

/**
 * 广告入口. It keeps the game's ad listeners; this project has no ad network, so nothing plays and
 * nothing calls them.
 */
public class AdSdk {
    /**
     * Built eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AdSdk instance = new AdSdk();
    private IAdVideoListener adVideoListener;
    private IAdBannerListener adBannerListener;

    private AdSdk() {
    }

    public static AdSdk getInstance() {
        return instance;
    }

    public AdSdk setAdVideoListener(IAdVideoListener listener) {
        this.adVideoListener = listener;
        return this;
    }

    public AdSdk setAdBannerListener(IAdBannerListener listener) {
        this.adBannerListener = listener;
        return this;
    }
}
