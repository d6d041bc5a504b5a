package app.core;

import android.content.Context;

import com.nearme.instant.utils.DeviceUtils;

/** Whether the device runs the maker's own ROM, which the upgrade installer's system install paths need. */
public class RomUtils {
    public static boolean isSupportedRom() {
        return DeviceUtils.isCustomRom();
    }

    public static boolean isSupportedRomVersion() {
        return DeviceUtils.isColorOsCompatible();
    }

    /** The ROM that ships the game installer (whose package UpgradeInstallHelper checks as well). */
    public static boolean isGameInstallerRom(Context context) {
        return DeviceUtils.isCustomRom();
    }
}
