package com.platform.usercenter.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * App facts the account SDK reads: the version it runs in and another package's manifest metadata.
 */
public class AcAppHelper {
    private static final String TAG = "AcAppHelper";
    private static volatile Context sContext;

    private AcAppHelper() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * The version name of the app that carries the SDK, or "" before init.
     */
    public static String getSdkVersionName() {
        Context context = sContext;
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AcLogUtil.e(TAG, "getSdkVersionName error: " + e);
            return "";
        }
    }

    public static Bundle getMetaInfo(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            AcLogUtil.e(TAG, "getMetaInfo " + packageName + " error: " + e);
            return null;
        }
    }
}
