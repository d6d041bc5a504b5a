package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.nearme.common.util.AppUtil;

/**
 * Each web app's debug mode, as the menu's debug entry switches it; kept across launches.
 */
public class DebugModeHelper {
    public static final String PREFS_NAME = "web_app_debug_mode";

    public static boolean isDebugMode(String pkg) {
        return prefs().getBoolean(pkg, false);
    }

    public static void setDebugMode(String pkg, boolean debugMode) {
        prefs().edit().putBoolean(pkg, debugMode).apply();
    }

    private static SharedPreferences prefs() {
        return AppUtil.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
