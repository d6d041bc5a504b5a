// Stand-in for com.baidu.swan.apps.aps.SwanAppApsUtils of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. An app key names the released package; the key with
// "_dev" or "_trial" appended names its develop or trial package.
package com.baidu.swan.apps.aps;

import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;

import android.text.TextUtils;

public final class SwanAppApsUtils {
    private static final String[] SUFFIXES = {"_dev", "_trial"};

    private SwanAppApsUtils() {
    }

    /** The key of the released package: the key without its develop or trial suffix. */
    public static String getAppKey(String appKey) {
        if (appKey == null) {
            return "";
        }
        for (String suffix : SUFFIXES) {
            if (appKey.endsWith(suffix)) {
                return appKey.substring(0, appKey.length() - suffix.length());
            }
        }
        return appKey;
    }

    /** Whether the key names a released package (neither develop nor trial). */
    public static boolean isOnlinePackage(String appKey) {
        return !TextUtils.isEmpty(appKey) && TextUtils.equals(getAppKey(appKey), appKey);
    }

    public static boolean isTrialPackage(SwanAppLaunchInfo.Impl info) {
        return info != null && info.getAppKey() != null && info.getAppKey().endsWith("_trial");
    }

    public static boolean isDevPackage(SwanAppLaunchInfo.Impl info) {
        return info != null && info.getAppKey() != null && info.getAppKey().endsWith("_dev");
    }
}
