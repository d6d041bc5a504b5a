/*
 * Answers package-manager questions about this app and other packages. It also finds the package
 * of the top activity through a system activity manager object that is built by reflection and
 * cached in a static field. Lookups of missing packages return defaults instead of throwing: 3100,
 * -1, an empty string, null or false, depending on the method. init stores this app's version code
 * so getInitedApkVersionCode can return it later without a Context.
 */
package com.nearme.play.sdk.utils;

import android.app.OplusActivityManager;
import android.app.OppoActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.nearme.common.util.ReflectHelp;
import com.nearme.play.log.QGLog;

public class PackageUtil {

    private static final String PACKAGE_GAMERUN = "com.heytap.xgame";
    private static final String PACKAGE_XRUN = "com.nearme.instant.platform";
    /**
     * Stays -1 until init runs.
     */
    private static int sApkVersionCode = -1;
    private static final String TAG = "PackageUtil";
    private static volatile Object sCachedOplusActivityManager;
    private static volatile Object sCachedOppoActivityManager;
    private static final Object sLock = new Object();

    public static int getApkVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        // Returned when this app's own package info cannot be read.
        int version = 3100;
        try {
            PackageInfo pkInfo = pm.getPackageInfo(context.getPackageName(), 0);
            if (pkInfo != null) {
                version = pkInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getPublishType(Context context) {
        String result = null;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != applicationInfo) {
                // metaData is null when the app declares no meta-data; the exception that follows
                // is swallowed by the catch below and the method returns null.
                Object publishType = applicationInfo.metaData.get("customerPublishType");
                if (null != publishType) {
                    // Only an Integer value is accepted: a value of 2 gives "2", while a string
                    // value gives null.
                    if (publishType instanceof Integer) {
                        result = publishType.toString();
                    }
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    public static int getTargetPackageVersionCode(Context context, String packageName) {
        // -1 means the package is not installed.
        int version = -1;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pkInfo = pm.getPackageInfo(packageName, 0);
            if (pkInfo != null) {
                version = pkInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return version;
    }

    public static String getTargetPackageVersionName(Context context, String packageName) {
        // Empty when the package is not installed; versionName itself may also be null.
        String version = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pkInfo = pm.getPackageInfo(packageName, 0);
            if (pkInfo != null) {
                version = pkInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return version;
    }

    public static String getTopPackage() {
        try {
            // Below API 30 (R) the older manager class is used, and from R on the newer one. Any
            // Throwable, such as a class missing on the device, yields an empty string.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                return getTopPackageWithOppoActivityManager();
            }
            return getTopPackageWithOplusActivityManager();
        } catch (Throwable e) {
            QGLog.e(TAG, "getTopPackage fail", e);
        }
        return "";
    }

    private static String getTopPackageWithOplusActivityManager() {
        try {
            // Double-checked locking on sLock: the volatile field is read without the lock, and
            // only one thread builds the instance.
            if (sCachedOplusActivityManager == null) {
                synchronized (sLock) {
                    if (sCachedOplusActivityManager == null) {
                        Object object = ReflectHelp
                                .getObjectByConstructor("android.app.OplusActivityManager", null,
                                        null);
                        // A null result is not cached, so the next call tries the constructor
                        // again.
                        if (object == null) {
                            QGLog.w(TAG, "getTopPackage: failed to create OplusActivityManager");
                            return "";
                        }
                        sCachedOplusActivityManager = object;
                    }
                }
            }
            // Any failure from here, whether a failed cast or a failing system call, is caught
            // below and clears the cache so the next call rebuilds the object.
            OplusActivityManager oplusActivityManager = (OplusActivityManager) sCachedOplusActivityManager;
            ComponentName runningTopActivity = oplusActivityManager.getTopActivityComponentName();
            if (runningTopActivity != null) {
                return runningTopActivity.getPackageName();
            }
            // No top activity gives an empty string.
            QGLog.d(TAG, "getTopPackage: OplusActivityManager.getTopActivityComponentName is null");
        } catch (Throwable e) {
            QGLog.e(TAG, "getTopPackageWithOplusActivityManager fail", e);
            synchronized (sLock) {
                sCachedOplusActivityManager = null;
            }
        }
        return "";
    }

    /**
     * Same steps as the method above for the older class, with its own cache field but the same
     * lock.
     */
    private static String getTopPackageWithOppoActivityManager() {
        try {
            if (sCachedOppoActivityManager == null) {
                synchronized (sLock) {
                    if (sCachedOppoActivityManager == null) {
                        Object object = ReflectHelp
                                .getObjectByConstructor("android.app.OppoActivityManager", null,
                                        null);
                        if (object == null) {
                            QGLog.w(TAG, "getTopPackage: failed to create OppoActivityManager");
                            return "";
                        }
                        sCachedOppoActivityManager = object;
                    }
                }
            }
            OppoActivityManager oppoActivityManager = (OppoActivityManager) sCachedOppoActivityManager;
            ComponentName runningTopActivity = oppoActivityManager.getTopActivityComponentName();
            if (runningTopActivity != null) {
                return runningTopActivity.getPackageName();
            }
            QGLog.d(TAG, "getTopPackage: OppoActivityManager.getTopActivityComponentName is null");
        } catch (Throwable e) {
            QGLog.e(TAG, "getTopPackageWithOppoActivityManager fail", e);
            synchronized (sLock) {
                sCachedOppoActivityManager = null;
            }
        }
        return "";
    }

    /**
     * True exactly when getPackageInfo finds the package.
     */
    public static boolean hasPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * Call once with a Context before reading getInitedApkVersionCode.
     */
    public static void init(Context context) {
        sApkVersionCode = getApkVersionCode(context);
    }

    public static boolean isApKHallExist(Context context) {
        return AppUtil.isGameHallExist(context);
    }

    /**
     * Compares this app's own package name with a fixed name; it does not check whether another
     * app is installed.
     */
    public static boolean isGameRunEngine(Context context) {
        return PACKAGE_GAMERUN.equals(context.getPackageName());
    }

    /**
     * Checks for another app, the package held in PACKAGE_XRUN, through the common AppUtil rather
     * than the AppUtil of this package.
     */
    public static boolean isRpKHallExist(Context context) {
        return com.nearme.common.util.AppUtil
                .appExistByPkgName(context, PACKAGE_XRUN);
    }

    public static boolean isTargetPackageExist(Context context, String targetPackageName) {
        return com.nearme.common.util.AppUtil.appExistByPkgName(context, targetPackageName);
    }

    public static boolean isXRunEngine(Context context) {
        return PACKAGE_XRUN.equals(context.getPackageName());
    }

    /**
     * Reads the value cached by init: -1 if init was never called, or the 3100 fallback if init
     * could not read package info.
     */
    public static int getInitedApkVersionCode() {
        return sApkVersionCode;
    }
}
