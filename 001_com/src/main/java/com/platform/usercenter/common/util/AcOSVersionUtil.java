package com.platform.usercenter.common.util;

/**
 * Version code of the phone's own OS layer, read from the system build class whose names
 * AcSystemInfoXor8Provider holds; 0 when it cannot be read.
 */
public class AcOSVersionUtil {
    private AcOSVersionUtil() {
    }

    public static int getOSVersionCode() {
        int value = 0;
        try {
            Class<?> cl = Class.forName(AcSystemInfoXor8Provider.clazzColorSysBuild());
            value = (int) cl.getDeclaredMethod(AcSystemInfoXor8Provider.methodColorSysVersion()).invoke(cl);
        } catch (Throwable ignored) {
            // no such class on this phone: 0
        }
        return value;
    }
}
