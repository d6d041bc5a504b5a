/*
 * Supplies class, method and property name strings whose choice depends on the platform level. On
 * API level R or newer the class and method getters return constants XORed with key 8 once at
 * class load, while older devices XOR the other constant on every call. The region mark first
 * consults AcOSVersionUtil.getOSVersionCode(), and only below 24 falls back to the same SDK check.
 */
package com.platform.usercenter.common.util;

import android.os.Build;

/**
 * description: for 增加与系统相关的各种兼容性字段
 */
public class AcSystemInfoXor8Provider {

    // class system build
    private static final String CLASS_NAME_COLOR_SYS_BUILD_XOR8 = "";
    /**
     * Computed once when the class loads, so callers on R or newer share one result with no
     * per-call XOR work.
     */
    private static final String CLASS_NAME_COLOR_SYS_BUILD_ON_RED = AcXORUtils.encrypt("", 8);

    // get system version
    private static final String METHOD_NAME_GET_OS_VERSION_XOR8 = "";
    private static final String METHOD_NAME_GET_OS_VERSION_ON_RED = AcXORUtils.encrypt("", 8);

    // region mark
    private static final String PROPERTY_SYSTEM_REGION_MARK_12_1 = AcCommonXor8Provider.getNormalStrByDecryptXOR8("");
    private static final String PROPERTY_SYSTEM_REGION_MARK_GREEN_RED = AcCommonXor8Provider.getNormalStrByDecryptXOR8("");
    private static final String PROPERTY_SYSTEM_REGION_MARK_GREEN = AcCommonXor8Provider.getNormalStrByDecryptXOR8("");
    private static final String PROPERTY_SYSTEM_REGION_MARK_GREEN_OLD = AcCommonXor8Provider.getNormalStrByDecryptXOR8("");


    public static String clazzColorSysBuild() {
        // Build.VERSION_CODES.R is API level 30; below it, the default key 8 is applied through
        // AcXORUtils.encrypt(String) on each call.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? CLASS_NAME_COLOR_SYS_BUILD_ON_RED : AcXORUtils.encrypt(CLASS_NAME_COLOR_SYS_BUILD_XOR8);
    }

    public static String methodColorSysVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? METHOD_NAME_GET_OS_VERSION_ON_RED : AcXORUtils.encrypt(METHOD_NAME_GET_OS_VERSION_XOR8);
    }

    /**
     * 区域码
     */
    public static String regionMarkGreenSystemName() {
        int version = AcOSVersionUtil.getOSVersionCode();
        // Example: an OS version code of 24 returns the 12_1 mark whatever the SDK level; a code
        // of 23 on API 30 returns GREEN_RED, and on API 29 the plain GREEN mark.
        return version >= 24
                ? PROPERTY_SYSTEM_REGION_MARK_12_1
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? PROPERTY_SYSTEM_REGION_MARK_GREEN_RED : PROPERTY_SYSTEM_REGION_MARK_GREEN;
    }

    public static String regionMarkGreenOldSystemName() {
        return PROPERTY_SYSTEM_REGION_MARK_GREEN_OLD;
    }
}
