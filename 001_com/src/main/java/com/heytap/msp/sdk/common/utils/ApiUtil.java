package com.heytap.msp.sdk.common.utils;

/**
 * Addresses of the MSP server. The tree holds none, so each is empty and a request to it fails as
 * an unacceptable url.
 */
public final class ApiUtil {

    private ApiUtil() {
    }

    public static String getCompatibleUrl() {
        return "";
    }

    public static String getGlobalConfigUrl() {
        return "";
    }

    public static String getDownloadAppUrl() {
        return "";
    }
}
