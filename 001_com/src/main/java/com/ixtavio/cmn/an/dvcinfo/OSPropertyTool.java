package com.ixtavio.cmn.an.dvcinfo;

import android.os.SystemProperties;
import android.text.TextUtils;

/**
 * 系统属性工具: the OS versions the device's system properties name ("" when it names none).
 */
public final class OSPropertyTool {

    private OSPropertyTool() {
    }

    /**
     * The ROM's own OS version (ro.build.version.oplusrom, before it ro.build.version.opporom).
     */
    public static String getCOSVerName() {
        String version = SystemProperties.get("ro.build.version.oplusrom", "");
        if (TextUtils.isEmpty(version)) {
            version = SystemProperties.get("ro.build.version.opporom", "");
        }
        return version;
    }

    /**
     * The ROM build's display name (ro.build.display.id).
     */
    public static String getOSVerName() {
        return SystemProperties.get("ro.build.display.id", "");
    }
}
