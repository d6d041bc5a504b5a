/*
 * Reads device OS version data: a numeric code fetched by reflection, which falls back to 0 and
 * gates isAboveOs12, and a ROM version string read from two system properties in turn.
 */
package com.oplus.webcontainer.basic.utils.device;

import com.oplus.webcontainer.basic.utils.system.SystemInfoXor8Provider;
import com.platform.usercenter.common.util.AcSystemPropertyUtils;

/**
 * 系统版本工具类
 *
 */
public class OSVersionUtil {
    private static final String DEFAULT_NULL = "";
    private static final int OPLUS_OS_12_0 = 23;

    private OSVersionUtil() {
    }

    /**
     * 获取系统版本号，获取失败时返回0
     */
    public static int getOSVersionCode() {
        int value = 0;
        try {
            Class<?> cl = Class.forName(SystemInfoXor8Provider.clazzColorSysBuild());
            // The static method gets the Class object as an ignored receiver; a non-Integer result
            // fails the int cast and is caught, leaving 0, so isAboveOs12 then returns false.
            value = (int) cl.getDeclaredMethod(SystemInfoXor8Provider.methodColorSysVersion()).invoke(cl);
        } catch (Exception exception) {
            // 忽略异常，返回默认值0
        }
        return value;
    }

    public static String getOsVersion() {
        String romVersion = AcSystemPropertyUtils.get(SystemInfoXor8Provider.romVersionPropertyOPlusSystemName(), DEFAULT_NULL);
        // Only an empty first result reads the second property; if both are empty the caller gets
        // "".
        if (DEFAULT_NULL.equals(romVersion)) {
            romVersion = AcSystemPropertyUtils.get(SystemInfoXor8Provider.romVersionPropertySystemName(), DEFAULT_NULL);
        }
        return romVersion;
    }

    public static boolean isAboveOs12() {
        return getOSVersionCode() >= OPLUS_OS_12_0;
    }
}
