package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The platform upgrade's saved state: when the last check ran (an automatic check runs at most once a
 * day) and the flag and version code the last check found.
 */
public class UpgradeHelper {
    public static final String PREFS = "platform_upgrade";
    public static final String KEY_LAST_CHECK = "last_check";
    public static final String KEY_UPGRADE_FLAG = "upgrade_flag";
    public static final String KEY_VERSION_CODE = "version_code";
    public static final String KEY_NOTIFIED = "notified";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean shouldCheckUpdate(Context context) {
        long last = prefs(context).getLong(KEY_LAST_CHECK, 0L);
        return Math.abs(System.currentTimeMillis() - last) >= ConfigManager2.ONE_DAY_MILLIS;
    }

    public static void recordCheck(Context context) {
        prefs(context).edit().putLong(KEY_LAST_CHECK, System.currentTimeMillis()).apply();
    }

    public static void saveUpgradeFlag(Context context, int flag) {
        prefs(context).edit().putInt(KEY_UPGRADE_FLAG, flag).apply();
    }

    public static void saveVersionCode(Context context, int versionCode) {
        prefs(context).edit().putInt(KEY_VERSION_CODE, versionCode).apply();
    }

    /** Records that the check screen offered the found upgrade. */
    public static void onUpdateShown(Context context) {
        prefs(context).edit().putBoolean(KEY_NOTIFIED, true).apply();
    }
}
