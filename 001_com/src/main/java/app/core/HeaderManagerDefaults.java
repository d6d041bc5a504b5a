package app.core;

import android.content.res.Resources;
import android.os.Build;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The device's own header values, for HeaderManager implementations that keep the default. Ids that
 * an app cannot read (IMEI, serial, the open ids) and values that need a context are empty.
 */
public final class HeaderManagerDefaults {

    private HeaderManagerDefaults() {
    }

    public static String getUserLanguage(HeaderManager manager) {
        return Locale.getDefault().toLanguageTag();
    }

    public static String getSystemLanguage(HeaderManager manager) {
        return Resources.getSystem().getConfiguration().getLocales().get(0).toLanguageTag();
    }

    public static String getSystemVersion(HeaderManager manager) {
        return Build.DISPLAY;
    }

    public static String getUserAgent(HeaderManager manager) {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    public static String getBrand(HeaderManager manager) {
        return Build.BRAND;
    }

    public static String getTimeZone(HeaderManager manager) {
        return TimeZone.getDefault().getID();
    }

    public static String getSimOperator(HeaderManager manager) {
        return "";
    }

    public static Map getAppMap(HeaderManager manager) {
        return new HashMap<>();
    }

    public static String getDuid(HeaderManager manager) {
        return "";
    }

    public static String getGuid(HeaderManager manager) {
        return "";
    }

    public static String getImei(HeaderManager manager) {
        return "";
    }

    public static String getOuid(HeaderManager manager) {
        return "";
    }

    public static String getSerialNum(HeaderManager manager) {
        return "";
    }

    public static String getWifiSsid(HeaderManager manager) {
        return "";
    }

    public static Map getCustomHeaders(HeaderManager manager) {
        return new HashMap<>();
    }

    public static String getAndroidVersion(HeaderManager manager) {
        return Build.VERSION.RELEASE;
    }

    public static String getModel(HeaderManager manager) {
        return Build.MODEL;
    }

    public static int getPlatformCode(HeaderManager manager) {
        return Build.VERSION.SDK_INT;
    }

    public static String getTimestamp(HeaderManager manager) {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getRegion(HeaderManager manager) {
        return Locale.getDefault().getCountry();
    }

    public static String getLocale(HeaderManager manager) {
        return Locale.getDefault().toString();
    }
}
