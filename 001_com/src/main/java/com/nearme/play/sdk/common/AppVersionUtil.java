/*
 * Reads version code and name from the package manager, either for the running app, kept in static
 * fields after the first successful lookup, or for a named package, which is queried on every
 * call. A lookup failure prints a stack trace and returns a default value instead of throwing.
 */
package com.nearme.play.sdk.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppVersionUtil {

    /**
     * -1 marks the code as not yet fetched; a failed lookup leaves it at -1, so the next call
     * queries the package manager again.
     */
    private static int sAppVersionCode = -1;
    private static String sAppVersionName = "";

    public static int getAppVersionCode(Context context) {
        if (-1 == sAppVersionCode) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                sAppVersionCode = info.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sAppVersionCode;
    }

    public static String getAppVersionName(Context context) {
        // An empty cached value, which includes a null versionName read from the package, makes
        // every call query again.
        if (TextUtils.isEmpty(sAppVersionName)) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                sAppVersionName = info.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sAppVersionName;
    }

    /**
     * An empty package name or a package the manager cannot find yields 1.
     */
    public static int getAppVersionCode(Context context, String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(pkg, 0);
                return info.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    public static String getAppVersionName(Context context, String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(pkg, 0);
                return info.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
