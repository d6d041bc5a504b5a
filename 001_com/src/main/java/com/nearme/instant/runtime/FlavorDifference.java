/*
 * Holds build-flavour settings for a domestic build: fixed region flags, the default share
 * address, device ID lookups and clearing through HeytapIDSDK, quick game storage size, and HTTP
 * client setup. Every member is static.
 */
package com.nearme.instant.runtime;

import app.core.GameSdkHelper;
import app.core.GameStorageInfo;
import app.core.OkHttpClientFactory;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.heytap.common.LogLevel;
import com.heytap.httpdns.env.ApiEnv;
import com.heytap.okhttp.extension.HeyClient;
import com.heytap.okhttp.extension.HeyConfig;
import com.heytap.openid.sdk.HeytapIDSDK;
import com.nearme.common.util.AppUtil;

import okhttp3.OkHttpClient;

public class FlavorDifference {

    public static final String DEFAULT_SHARE_URL = "https://user.quickapp.cn/";

    public static final String LOCAL_TRUST_HOSTS = "files.example";

    /**
     * Always false here, since isDomestic always returns true.
     */
    public static boolean hiddenAboutPage() {
        return !isDomestic();
    }

    public static String getDUIDByOpenId(Context context) {
        return HeytapIDSDK.getDUID(context);
    }

    public static String getGUIDByOpenId(Context context) {
        return HeytapIDSDK.getGUID(context);
    }

    public static void clearByOpenId(Context context) {
        HeytapIDSDK.clear(context);
    }

    /**
     * Returns the data size reported by GameSdkHelper for the app context, or 0 when no storage
     * info comes back.
     */
    public static long getQuickGameData() {
        GameStorageInfo storageInfo = GameSdkHelper.getGameStorageInfo(AppUtil.getAppContext());
        if (storageInfo != null) {
            return storageInfo.getDataSize();
        }
        return 0L;
    }

    /**
     * Initialises the SDK under the caller's lock with the flag checked again inside, so threads
     * that pass the first check together do not both initialise; this holds only if callers share
     * one lock object. Then reports whether the device supports the ID.
     */
    public static boolean supportOpenId(Context context, Object obj) {
        if (!HeytapIDSDK.hasInit) {
            synchronized (obj) {
                if (!HeytapIDSDK.hasInit) {
                    HeytapIDSDK.init(context);
                }
            }
        }
        return HeytapIDSDK.isSupported();
    }

    /**
     * Both region flags are constants: not EU, domestic.
     */
    public static boolean isEu() {
        return false;
    }

    public static boolean isDomestic() {
        return true;
    }

    /**
     * Leaves the builder untouched when there is no application context. If package info is
     * missing the version name stays empty and the client is still set up for region CN, the
     * release environment and warning-level logs.
     */
    public static void configTapHttpClient(OkHttpClient.Builder builder) {
        Application application = (Application) AppUtil.getAppContext();
        if (application == null) {
            return;
        }
        String versionName = "";
        try {
            versionName = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        HeyClient.config(builder, new HeyConfig.Builder().setRegionAndVersion("CN", versionName).setEnv(ApiEnv.RELEASE).setLogLevel(LogLevel.LEVEL_WARNING).setCloudConfig("").build(new OkHttpClientFactory.ApplicationContextWrapper(application)));
    }
}
