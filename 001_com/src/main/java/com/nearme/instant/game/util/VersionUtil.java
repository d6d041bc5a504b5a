/*
 * Builds version strings for the running app from its package info and manifest meta-data keys
 * api_level, platformVersion, biz_version and versionCommit. formatVersionDesc and
 * getGamePlatformCode cache their results in static fields, so the package manager is consulted
 * again only while the cache is still unset. getGameVersion and getVersion join three numbers as
 * apiLevel/platform/bizVersion and return "-1" whenever any of them is UNKNOWN_VERSION.
 */
package com.nearme.instant.game.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 游戏中心版本文件
 *
 */
public class VersionUtil {

    private static final String PKG = "com.nearme.instant.platform";
    private static final int UNKNOWN_VERSION = -1;
    /**
     * Cache for formatVersionDesc; it stays unset after a failed lookup, so the next call retries.
     */
    private static String sVersionDesc = "";
    /**
     * Cache for getGamePlatformCode; UNKNOWN_VERSION means not yet resolved.
     */
    private static int mGamePlatformVersion = UNKNOWN_VERSION;

    public static String formatVersionDesc(Context context) {
        if(!TextUtils.isEmpty(sVersionDesc)) return  sVersionDesc;
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            pi = pm.getPackageInfo(packageName, 0);
            ApplicationInfo appInfo =
                    pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // Example result: versionName/versionCode/api_level/SysSdk-N/TargetSdk-M/Commit-value.
            // If metaData is null, the resulting exception leaves the cache unset and the method
            // returns its previous value.
            sVersionDesc = pi.versionName + "/" + pi.versionCode + "/" + appInfo.metaData.get("api_level") + "/SysSdk-" + Build.VERSION.SDK_INT + "/TargetSdk-" + appInfo.targetSdkVersion + "/Commit-" + appInfo.metaData.get("versionCommit");


        } catch (Exception e) {
            e.printStackTrace();
        }
        return sVersionDesc;
    }


    /**
     * 获取游戏引擎版本
     */
    public static int getGamePlatformCode(Context context) {
        int version;
        // Only while unresolved: a missing or non-Integer api_level leaves the field at
        // UNKNOWN_VERSION, so a later call looks it up again.
        if (mGamePlatformVersion == UNKNOWN_VERSION) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo appInfo =
                        pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (null != appInfo) {
                    Object o = appInfo.metaData.get("api_level");
                    if (null != o && o instanceof Integer) {
                        version = (int) o;
                        // Keeps the first four decimal digits of api_level, e.g. 1124001 becomes
                        // "1124" and then 1124. A value shorter than four digits makes substring
                        // throw, which lands in the catch below.
                        mGamePlatformVersion = Integer.parseInt(String.valueOf(version).substring(0, 4));
                    }
                }
            } catch (Exception e) {
                // Any failure, including null metaData or a short api_level, falls back to 1124
                // and caches it, so later calls do not retry.
                mGamePlatformVersion = 1124;
                e.printStackTrace();
            }
        }
        return mGamePlatformVersion;
    }


    /**
     * Returns the raw platformVersion meta-data Integer, or -1 when it is absent, not an Integer
     * or the lookup fails.
     */
    private static int getUnionPlatformVersion(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo =
                    pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != appInfo) {
                Object o = appInfo.metaData.get("platformVersion");
                if (null != o && o instanceof Integer) {
                    return (int) o;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Unlike getGamePlatformCode, returns the full api_level value, uncached and unshortened.
     */
    private static int getApiLevel(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo =
                    pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != appInfo) {
                Object o = appInfo.metaData.get("api_level");
                if (null != o && o instanceof Integer) {
                    return (int) o;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UNKNOWN_VERSION;
    }

    /**
     * Looked up again on every call; used as the third part of both composed version strings.
     */
    private static int getBizVersion(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != appInfo) {
                Object o = appInfo.metaData.get("biz_version");
                if (null != o && o instanceof Integer) {
                    return (int) o;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UNKNOWN_VERSION;
    }

    /**
     * 获取游戏版本  apilevel/version/bizversion
     */
    public static String getGameVersion(Context context, boolean urlenconde) {

        int gamePlatformVersion = getGamePlatformCode(context);
        int apiLevel = getApiLevel(context);
        int bizVersion = getBizVersion(context);
        // A single missing part drops the whole string, never a partial one.
        if (UNKNOWN_VERSION == gamePlatformVersion || UNKNOWN_VERSION == apiLevel || UNKNOWN_VERSION == bizVersion) {
            return "-1";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(apiLevel);
        sb.append("/");
        sb.append(gamePlatformVersion);
        sb.append("/");
        sb.append(bizVersion);
        // With encoding, "/" becomes "%2F", e.g. 1124001/1124/5 becomes 1124001%2F1124%2F5; if
        // encoding fails, the plain string is returned.
        if (urlenconde) {
            try {
                return URLEncoder.encode(sb.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


    /**
     * 获取游戏版本
     */
    public static String getVersion(Context context) {

        // Uses the raw platformVersion meta-data in place of the shortened api_level that
        // getGameVersion uses.
        int unionPlatformVersion = getUnionPlatformVersion(context);
        int apiLevel = getApiLevel(context);
        int bizVersion = getBizVersion(context);
        if (UNKNOWN_VERSION == unionPlatformVersion || UNKNOWN_VERSION == apiLevel || UNKNOWN_VERSION == bizVersion) {
            return "-1";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(apiLevel);
        sb.append("/");
        sb.append(unionPlatformVersion);
        sb.append("/");
        sb.append(bizVersion);
        // This variant always URL-encodes and falls back to the plain text on failure.
        try {
            return URLEncoder.encode(sb.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return sb.toString();
        }
    }

    /**
     * Same value as the fallback used in getGamePlatformCode.
     */
    public static final int platformVersion = 1124;

}
