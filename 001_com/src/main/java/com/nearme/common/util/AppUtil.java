package com.nearme.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Application-wide facts: the Application context set at start, the app's own package, version,
 * label and debug flag, and the device region.
 */
public class AppUtil {

    private static final String REGION_CN = "CN";

    private static Context sAppContext;
    private static int sAppVersionCode = -1;
    private static String sAppVersionName;
    private static String sRegion;

    public static void setApplicationContext(Context context) {
        sAppContext = context;
    }

    /**
     * Keeps the application context of the given one, so a passed Activity is not retained.
     */
    public static void setContext(Context context) {
        Context appContext = context.getApplicationContext();
        sAppContext = appContext != null ? appContext : context;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isDebuggable(Context context) {
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Cached after the first successful lookup; -1 when the package cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        if (sAppVersionCode == -1) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                sAppVersionCode = info.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sAppVersionCode;
    }

    public static String getAppVersionName(Context context) {
        if (TextUtils.isEmpty(sAppVersionName)) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                sAppVersionName = info.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sAppVersionName == null ? "" : sAppVersionName;
    }

    /**
     * The label of this application, or its package name when it has none.
     */
    public static String getApplicationName() {
        Context context = getAppContext();
        PackageManager pm = context.getPackageManager();
        CharSequence label = context.getApplicationInfo().loadLabel(pm);
        return TextUtils.isEmpty(label) ? context.getPackageName() : label.toString();
    }

    public static boolean appExistByPkgName(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The locale the app's resources are shown in.
     */
    public static Locale getLocale() {
        Context context = getAppContext();
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList locales = context.getResources().getConfiguration().getLocales();
                if (!locales.isEmpty()) {
                    return locales.get(0);
                }
            } else {
                return context.getResources().getConfiguration().locale;
            }
        }
        return Locale.getDefault();
    }

    /**
     * The region the device is set up for (system property persist.sys.oem.region), upper case;
     * empty when the device names none.
     */
    public static String getRegion() {
        if (sRegion == null) {
            String region = getSystemProperty("persist.sys.oem.region", "");
            sRegion = region == null ? "" : region.toUpperCase(Locale.ROOT);
        }
        return sRegion;
    }

    /**
     * True when the device is set up for a region other than China.
     */
    public static boolean isOversea() {
        String region = getRegion();
        return !TextUtils.isEmpty(region) && !REGION_CN.equalsIgnoreCase(region);
    }

    private static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Throwable t) {
            return defaultValue;
        }
    }
}
