package com.heytap.msp.sdk.base.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The installed MSP app's version.
 */
public class AppVersionUtil {
    /** The MSP app's version code, 0 when it is not installed. */
    public static int getVersionCode(Context context) {
        PackageInfo info = PackageUtil.getPackageInfo(context, "com.heytap.htms");
        return info == null ? 0 : info.versionCode;
    }
}
