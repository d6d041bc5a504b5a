package com.ixtavio.mobad.cmn.func.utils;

import com.ixtavio.mobad.BuildConfig;

/**
 * Helpers of the ad functions.
 */
public class Utils {

    public static int getSdkVerCode() {
        return BuildConfig.SDK_VER_CODE;
    }

    /**
     * The id of one event of an ad: the ad's short trace id with the event's code, so each event of
     * the ad has its own id.
     */
    public static String getEventTraceId(String shortTraceId, int eventType) {
        return shortTraceId + "-" + eventType;
    }
}
