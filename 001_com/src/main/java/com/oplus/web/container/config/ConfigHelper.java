package com.oplus.web.container.config;

import com.oplus.web.container.config.model.ConfigInfo;
import com.oplus.webcontainer.basic.utils.log.Logger;

/**
 * Holds the web container's host configuration (the host and package white lists with their risk
 * levels). The configuration comes from the container's config server, which the tree doesn't
 * name: no request is sent, so none is loaded and getHostConfig answers null.
 */
public final class ConfigHelper {
    private static final String TAG = "ConfigHelper";
    private static volatile ConfigInfo sHostConfig;

    private ConfigHelper() {
    }

    public static ConfigInfo getHostConfig() {
        return sHostConfig;
    }

    public static void reqHostConfigInfo(String urlString) {
        Logger.i(TAG, "no host config server, url=" + urlString);
    }
}
