package com.nearme.network.ipcache;

import android.content.Context;

/**
 * Switch for the IP cache (init with "true" turns it on). Nothing in this program records an
 * address for a host, so the last useful address of a url is the url itself.
 */
public class IPCacheUtil {

    private static volatile boolean sEnabled = false;

    public static void init(Context context, String enabled) {
        sEnabled = Boolean.parseBoolean(enabled);
    }

    public static boolean isIpCacheEnabled(Context context) {
        return sEnabled;
    }

    public static String getLastUsefulIP(String url) {
        return url;
    }
}
