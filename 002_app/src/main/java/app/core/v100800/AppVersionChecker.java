/*
 * Checks whether an installed package's version code reaches a given minimum, using the
 * PackageManager and treating a missing package as failing the check.
 */
package app.core.v100800;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppVersionChecker {
    public static final String[] SPECIAL_PATHS = {"/dt", "/dtd", "/search", "/searchd", "/home"};

    // True if the package is installed with a version code of at least minVersionCode.
    public static boolean isVersionAtLeast(Context context, String packageName, int minVersionCode) {
        int versionCode;
        try {
            // Flags 0 asks for basic package info only; NameNotFoundException means the package is
            // not installed.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            } else {
                versionCode = 0;
            }
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
        // A version code of 0 counts as absent, so the result is false even when minVersionCode is
        // 0 or negative; for example, installed 120 with minimum 100 returns true.
        if (versionCode == 0) {
            return false;
        }
        return versionCode >= minVersionCode;
    }
}
