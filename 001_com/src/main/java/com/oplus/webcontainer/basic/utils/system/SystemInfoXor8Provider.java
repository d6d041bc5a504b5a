package com.oplus.webcontainer.basic.utils.system;

/**
 * Holder of the web container's hidden system class, method and property names. The names stay
 * hidden (house rule: no decoder is written, as with UCCommonXor8Provider), so each is empty: a
 * lookup by it finds nothing and its caller takes its fallback.
 */
public class SystemInfoXor8Provider {
    private SystemInfoXor8Provider() {
    }

    public static String clazzColorSysBuild() {
        return "";
    }

    public static String methodColorSysVersion() {
        return "";
    }

    public static String romVersionPropertyOPlusSystemName() {
        return "";
    }

    public static String romVersionPropertySystemName() {
        return "";
    }
}
