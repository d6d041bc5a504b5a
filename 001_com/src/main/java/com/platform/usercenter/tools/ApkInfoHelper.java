package com.platform.usercenter.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.platform.usercenter.common.constants.AcConstants;

/**
 * Questions about installed packages, answered by the package manager.
 */
public class ApkInfoHelper {
    private ApkInfoHelper() {
    }

    private static PackageInfo getPackageInfo(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean hasAPK(Context context, String pkgName) {
        return getPackageInfo(context, pkgName) != null;
    }

    /**
     * Installed and enabled.
     */
    public static boolean isExistPackage(Context context, String pkgName) {
        PackageInfo info = getPackageInfo(context, pkgName);
        return info != null && info.applicationInfo != null && info.applicationInfo.enabled;
    }

    /**
     * Version code of the package, 0 when it is not installed.
     */
    public static int getVersionCode(Context context, String pkgName) {
        PackageInfo info = getPackageInfo(context, pkgName);
        return info == null ? 0 : info.versionCode;
    }

    public static int getVersionCode(Context context) {
        return context == null ? 0 : getVersionCode(context, context.getPackageName());
    }

    public static String getVersionName(Context context, String pkgName) {
        PackageInfo info = getPackageInfo(context, pkgName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /**
     * The account app installed on this phone: the first of the known account packages found.
     */
    public static String getUcAcPackage(Context context) {
        String[] candidates = {AcConstants.getPackageNameNewUserCenterXor8(), AcConstants.getHTPackageName(),
                AcConstants.getGreenPackageName(), AcConstants.getPackageNameNewAccountUserCenterXor8()};
        for (String pkg : candidates) {
            if (hasAPK(context, pkg)) {
                return pkg;
            }
        }
        return "";
    }

    /**
     * A meta-data value of this app's manifest, null when absent.
     */
    public static Object getMetaData(Context context, String key) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (Exception e) {
            return null;
        }
    }
}
