package com.garberex.appcompat.version;

import java.lang.reflect.Method;

/**
 * Version code of the phone maker's OS, read from the system's build class; 0 on a phone
 * without it.
 */
public class COUIVersionUtil {

    public static int getOSVersionCode() {
        try {
            Class<?> build = Class.forName("com.oplus.os.OplusBuild");
            Method method = build.getDeclaredMethod("getOplusOSVERSION");
            return (Integer) method.invoke(null);
        } catch (Throwable t) {
            return 0;
        }
    }
}
