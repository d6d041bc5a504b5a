package com.platform.usercenter.tools.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.EraseBrandUtil;

import java.util.Locale;

/**
 * Facts of the device that the user-center pages send to their server or lay out by.
 */
public class UCDeviceInfoUtil {
    private static final String FOLD_MODE_KEY = "oplus_system_folding_mode";

    private UCDeviceInfoUtil() {
    }

    /**
     * Language and country of the current locale, e.g. "zh-CN".
     */
    public static String getLanguageTag() {
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * The brand names stay erased in this code (EraseBrandUtil), so these checks match no device.
     */
    public static boolean isRed(Context context) {
        return isBrand(EraseBrandUtil.BRAND_O1);
    }

    public static boolean isOrange(Context context) {
        return isBrand(EraseBrandUtil.BRAND_P1);
    }

    private static boolean isBrand(String brand) {
        return !TextUtils.isEmpty(brand) && brand.equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isGrantTelephone(Context context) {
        return context != null && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Name of the active network type ("WIFI", "MOBILE"), "" when offline.
     */
    public static String getNetworkName(Context context) {
        if (context == null) {
            return "";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }

    /**
     * Operator code of the SIM (MCC+MNC), "" without one.
     */
    public static String getOperators(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        return operator == null ? "" : operator;
    }

    /**
     * Fold state of a foldable phone as the system setting keeps it ("0" folded, "1" open), "-1"
     * when the phone has no such setting.
     */
    public static String getFoldMode(Context context) {
        if (context == null) {
            return "-1";
        }
        return String.valueOf(Settings.Global.getInt(context.getContentResolver(), FOLD_MODE_KEY, -1));
    }

    /**
     * Region of the phone, "CN" when none is set.
     */
    public static String getCurRegion() {
        String region = AppUtil.getRegion();
        return TextUtils.isEmpty(region) ? "CN" : region;
    }
}
