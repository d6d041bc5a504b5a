package com.nearme.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Device identity and build facts. The open ids (OAID, VAID, UDID) come from the system's standard
 * id service through StdIDSDKProviderImpl; each is "" when the device does not give it.
 */
public class DeviceUtil {

    private static final OpenIdProvider sOpenIdProvider = new StdIDSDKProviderImpl();

    public static String getOAID() {
        return nonNull(sOpenIdProvider.getOUID(AppUtil.getAppContext()));
    }

    public static String getVAID() {
        return nonNull(sOpenIdProvider.getDUID(AppUtil.getAppContext()));
    }

    public static String getUDID() {
        return nonNull(sOpenIdProvider.getGUID(AppUtil.getAppContext()));
    }

    /**
     * The id the app identifies the device by: the OAID, else the VAID, else the Android id.
     */
    public static String getOpenId() {
        String id = getOAID();
        if (TextUtils.isEmpty(id)) {
            id = getVAID();
        }
        if (TextUtils.isEmpty(id)) {
            id = getAndroidId(AppUtil.getAppContext());
        }
        return id;
    }

    /**
     * The IMEI where the app may still read it (below Android 10, with the phone-state
     * permission); "" otherwise.
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        if (context == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : nonNull(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The IMEI, or the open id where there is none.
     */
    public static String getIMEIInsteadID(Context context) {
        String imei = getIMEI(context);
        return TextUtils.isEmpty(imei) ? getOpenId() : imei;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneName() {
        return Build.MODEL;
    }

    public static int getOSIntVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOSName() {
        return Build.VERSION.RELEASE;
    }

    public static String getRomName() {
        return Build.DISPLAY;
    }

    /**
     * The ROM's version name, e.g. "V13.1"; "0" when the device gives none.
     */
    public static String getMobileRomVersion() {
        String version = getSystemProperty("ro.build.version." + EraseBrandUtil.BRAND_O2 + "rom", "0");
        if ("0".equals(version)) {
            version = getSystemProperty("ro.build.version." + EraseBrandUtil.BRAND_MIX + "rom", "0");
        }
        return version;
    }

    /**
     * A directory of its own under the app's cache directory, created when missing.
     */
    public static File getIndividualCacheDirectory(Context context, String uniqueName) {
        File dir = new File(context.getCacheDir(), uniqueName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        try {
            return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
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

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
