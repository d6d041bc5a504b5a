/*
 * Holds package names for launcher, market, search, assistant and local-service apps, and resolves
 * the packages behind a uid. When PackageManager refuses a lookup with a SecurityException,
 * getPackagesForUid retries with a uid that generateMatchedCallingUid rebuilds to sit in this
 * process's user range.
 */
package com.nearme.instant.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;

public final class SystemPackageUtil {
    private static final String TAG = "SystemPackageUtil";
    public static final String OPPO_LAUNCHER_PKG = "com.oppo.launcher";
    public static final String ANDROID_LAUNCHER_PKG = "com.android.launcher";

    public static final String HEYTAP_MARKET = "com.heytap.market";

    public static final String OPPO_MARKET = "com.oppo.market";

    /**
     * A URI prefix for market detail pages, not a package name like its neighbours.
     */
    public static final String HEYTAP_MARKET_DP = "market://details";
    public static final String OPPO_LOCAL_SERVER = "com.oppo.instant.local.service";
    public static final String OPPO_QUICK_SEARCH_BOX = "com.oppo.quicksearchbox";
    public static final String ONEPLUS_SHORTCUT_LAUNCHER_PKG = "net.oneplus.launcher";
    public static final String ONEPLUS_LOCAL_SERVER = "com.oneplus.instant.local.service";
    public static final String HEYTAP_LOCAL_SERVER = "com.heytap.instant.local.service";

    public static final String HEYTAP_QUICK_SEARCH_BOX = "com.heytap.quicksearchbox";

    public static final String COLOROS_ASSISTANTSCREEN = "com.coloros.assistantscreen";
    public static final String HEYTAP_SPEECH_ASSIST = "com.heytap.speechassist";
    public static final String COLOROS_SPEECH_ASSIST = "com.coloros.speechassist";

    public static final String QUICKAPP_SERVICE_MESSAGE = "com.nearme.service.account.msg";

    public static final String QUICK_APP_CENTER = "com.nearme.quickapp.center";

    public static final String ANDROID_PERMISSION_CONTROLLER = "com.android.permissioncontroller";

    public static final String QUICK_GAME_CENTER_PKG = "com.nearme.quickgame";

    public static final String OPPO_INSTANT = "com.nearme.instant.platform";

    public static int generateMatchedCallingUid(int uid) {
        // keep this process's user id, take the app id from the calling uid
        int myUid = Process.myUid();
        // The uid is split by 100000: with myUid 1010123, the remainder 10123 is the app part and
        // 1000000 is the user part.
        int myAppId = myUid % 100000;
        int userId = myUid - myAppId;
        int callingAppId = uid % 100000;
        // The parts are joined: a calling uid of 10456 gives callingAppId 10456, so the result is
        // 1000000 + 10456 = 1010456. A calling uid already in the same user range comes back
        // unchanged.
        int matchedUid = (userId + callingAppId);
        Log.w(TAG, "myUid : " + myUid + " , myAppId : " + myAppId + " , userId : " + userId + " , callingAppId : " + callingAppId + " , matchedCallingUid : " + matchedUid);
        return matchedUid;
    }

    public static String[] getPackagesForUid(Context context, int uid) {
        // A null context gives null with a warning, the same result callers get when both lookups
        // fail.
        if (context == null) {
            Log.w(TAG, "context is null");
            return null;
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            // The direct lookup is tried first, and PackageManager may itself return null when no
            // package has this uid.
            return packageManager.getPackagesForUid(uid);
        } catch (SecurityException e) {
            Log.w(TAG, "SecurityException in getPackagesForUid, try to get matchedUid ");
            try {
                // Only a SecurityException leads to this retry. Any exception from the retry is
                // logged and turned into null.
                return packageManager.getPackagesForUid(generateMatchedCallingUid(uid));
            } catch (Exception exception) {
                Log.e(TAG, "exception in getPackagesForUid, message : " + exception.getMessage());
            }
        }
        return null;
    }
}
