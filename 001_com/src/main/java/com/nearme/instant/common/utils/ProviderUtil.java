package com.nearme.instant.common.utils;

/**
 * Common module provider util
 */
public class ProviderUtil {

    private static final String OPPO = "OPPO";

    /**
     * get provider
     *
     * @return provider
     */
    public static String getProvider() {
        // Fixed value; no device or runtime check is made.
        return OPPO;
    }
}
