/*
 * Reads the platform HTTP user agent from the http.agent system property and logs it.
 */
package com.ixtavio.cmn.utils;

import com.ixtavio.cmn.an.logan.LogTool;

public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    public static String getUserAgent() {
        // The result stays empty only if reading the property throws; a missing property yields
        // null, which is returned as is.
        String userAgent = "";
        try {
            userAgent = System.getProperty("http.agent");
        } catch (Exception e) {
            LogTool.w(TAG, "getUserAgent()", e);
        }
        LogTool.dArray(TAG, "getUserAgent() result=", userAgent != null ? userAgent : "null");
        return userAgent;
    }
}
