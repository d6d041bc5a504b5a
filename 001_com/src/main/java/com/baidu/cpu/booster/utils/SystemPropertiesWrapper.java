/*
 * Reads Android system properties through android.os.SystemProperties.get, which the static
 * initializer resolves once by reflection. get returns null when that lookup failed or when the
 * call throws.
 */
package com.baidu.cpu.booster.utils;

import com.baidu.cpu.booster.BoosterConstants;
import com.baidu.swan.hide.api.bypass.utils.ReflectUtils;

import java.lang.reflect.Method;

/**
 * Desc: system properties wrapper.
 */
public class SystemPropertiesWrapper implements BoosterConstants {

    private static final String CLASS_NAME = "android.os.SystemProperties";
    /**
     * Stays null if reflection fails, because the static block swallows the error.
     */
    private static Method sGetMethod = null;

    static {
        try {
            Class clazz = ReflectUtils.forName(CLASS_NAME, true);
            sGetMethod = ReflectUtils.getMethod(clazz, "get", String.class);
        } catch (Throwable e) {
        }
    }

    public static String get(String logProp) {
        if (sGetMethod != null) {
            try {
                // The receiver is null because get is a static method.
                Object ob = sGetMethod.invoke(null, logProp);
                return (String) ob;
            } catch (Throwable e) {
            }
        }
        return null;
    }
}
