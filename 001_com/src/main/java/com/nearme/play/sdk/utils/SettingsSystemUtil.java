package com.nearme.play.sdk.utils;

import android.content.Context;
import android.provider.Settings;

import com.nearme.play.log.QGLog;

/**
 * System settings (Settings.System); a write that the app isn't allowed to make is logged and
 * dropped.
 */
public class SettingsSystemUtil {
    private static final String TAG = "SettingsSystemUtil";

    public static String getString(Context context, String key) {
        try {
            return Settings.System.getString(context.getContentResolver(), key);
        } catch (Exception e) {
            QGLog.e(TAG, "getString " + key + " error: " + e.getMessage());
            return null;
        }
    }

    public static int getInt(Context context, String key, int def) {
        try {
            return Settings.System.getInt(context.getContentResolver(), key, def);
        } catch (Exception e) {
            QGLog.e(TAG, "getInt " + key + " error: " + e.getMessage());
            return def;
        }
    }

    public static boolean putInt(Context context, String key, int value) {
        try {
            return Settings.System.putInt(context.getContentResolver(), key, value);
        } catch (Exception e) {
            QGLog.e(TAG, "putInt " + key + " error: " + e.getMessage());
            return false;
        }
    }
}
