package com.heytap.mspsdk.core;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The installed MSP app's version code and version name (versionCode 0 when it is not installed).
 */
public final class MspPackageInfo {
    // The MSP app's package name is an outside name the tree does not hold: left unset, so of() takes the not-installed path.
    static String packageName;

    public final int versionCode;
    public final String name;

    private MspPackageInfo(int versionCode, String name) {
        this.versionCode = versionCode;
        this.name = name;
    }

    public static MspPackageInfo of(Context context) {
        if (packageName != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                return new MspPackageInfo(info.versionCode, info.versionName);
            } catch (Exception e) {
                // not installed
            }
        }
        return new MspPackageInfo(0, null);
    }
}
