package com.ixtavio.cmn.an.logan.apiimpl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 游客模式开关，存于 SharedPreferences。
 */
public final class TouristModeSwitch {
    private static final String PREFS = "cmn_log_switch";
    private static final String KEY_TOURIST_MODE = "tourist_mode";

    private TouristModeSwitch() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setEnabled(Context context, boolean enabled) {
        if (context != null) {
            prefs(context).edit().putBoolean(KEY_TOURIST_MODE, enabled).apply();
        }
    }

    public static boolean isEnabled(Context context) {
        return context != null && prefs(context).getBoolean(KEY_TOURIST_MODE, false);
    }
}
