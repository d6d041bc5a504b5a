package com.oplus.stdid.sdk;

import android.content.Context;

import com.oplus.stdid.bean.StdIDInfo;

/**
 * Client of the system's standard device id service. That service belongs to the device; none is
 * reachable from this program, so isSupported reports false, the ids stay null and the OUID
 * permission reads as not applicable (-2). Callers then use their fallbacks.
 */
public class StdIDSDK {

    private static volatile boolean sLoggable;

    public static void init(Context context) {
    }

    public static boolean isSupported() {
        return false;
    }

    public static StdIDInfo getStdIds(Context context, int types) {
        return new StdIDInfo();
    }

    public static String getOUID(Context context) {
        return getStdIds(context, StdIDInfo.Type_OUID).getOUID();
    }

    public static String getDUID(Context context) {
        return getStdIds(context, StdIDInfo.Type_DUID).getDUID();
    }

    /**
     * -2: the device has no per-app OUID permission.
     */
    public static int checkSelfOUIDPermission(Context context) {
        return -2;
    }

    public static void setLoggable(boolean loggable) {
        sLoggable = loggable;
    }

    public static void clear(Context context) {
    }
}
