package com.nearme.play.sdk.utils;

import android.text.TextUtils;

import com.nearme.play.sdk.common.SystemPropertiesProxy;

/**
 * The ROM version of the device, e.g. "V13.1".
 */
public class SystemInfoUtil {

    private static final String PROP_ROM_VERSION_OPLUS = "ro.build.version.oplusrom";
    private static final String PROP_ROM_VERSION = "ro.build.version.opporom";

    public static String getRomVersion() {
        String version = SystemPropertiesProxy.get(PROP_ROM_VERSION_OPLUS, "");
        if (TextUtils.isEmpty(version)) {
            version = SystemPropertiesProxy.get(PROP_ROM_VERSION, "");
        }
        return version;
    }

    /**
     * Major number of a ROM version such as "V13.1" (13); 0 when it can't be read.
     */
    public static int getColorOSMajorVersion(String romVersion) {
        if (TextUtils.isEmpty(romVersion)) {
            return 0;
        }
        String version = romVersion.startsWith("V") || romVersion.startsWith("v") ? romVersion.substring(1) : romVersion;
        String major = version.split("\\.")[0];
        try {
            return Integer.parseInt(major);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
