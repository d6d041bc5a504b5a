/*
 * Holds one module id for the whole process in a public static field, replaced by setAppModuleId;
 * the static initializer calls a method that does nothing.
 */
package com.oplus.nearx.track.internal.utils;

public class AppModuleIdHelper {
    public static long sAppModuleId;

    static {
        initAppModuleId();
    }

    private static void initAppModuleId() {
    }

    public static void setAppModuleId(long appModuleId) {
        sAppModuleId = appModuleId;
    }
}
