package app.core;

import com.nearme.common.util.AppUtil;

/**
 * The package lists and snapshot switches that the server config sets (see ConfigKeys), kept in
 * the app's preferences.
 */
public class PkgWhiteListConfig {
    public static final String KEY_MENUBAR_SHOW_BLACKLIST = "pref.menubar.show.blacklist";
    public static final String KEY_LIVENESS_WHITE_LIST = "pref.liveness.white.list";
    public static final String KEY_BIOMETRIVERIFY_WHITE_LIST = "pref.biometriverify.white.list";
    public static final String KEY_SHORTCUT_ATTRIBUTION_WHITE_LIST = "pref.shortcut.attribution.white.list";
    public static final String KEY_SNAPSHOT_ENABLED = "pref.snapshot.enabled";
    public static final String KEY_SNAPSHOT_RATE = "pref.snapshot.rate";

    public static String getMenubarShowBlacklist() {
        return getString(KEY_MENUBAR_SHOW_BLACKLIST);
    }

    public static void setMenubarShowBlacklist(String blacklist) {
        putString(KEY_MENUBAR_SHOW_BLACKLIST, blacklist);
    }

    public static String getLivenessWhiteList() {
        return getString(KEY_LIVENESS_WHITE_LIST);
    }

    public static void setLivenessWhiteList(String whiteList) {
        putString(KEY_LIVENESS_WHITE_LIST, whiteList);
    }

    public static String getBiometriverifyWhiteList() {
        return getString(KEY_BIOMETRIVERIFY_WHITE_LIST);
    }

    public static void setBiometriverifyWhiteList(String whiteList) {
        putString(KEY_BIOMETRIVERIFY_WHITE_LIST, whiteList);
    }

    public static String getShortcutAttributionWhiteList() {
        return getString(KEY_SHORTCUT_ATTRIBUTION_WHITE_LIST);
    }

    public static void setShortcutAttributionWhiteList(String whiteList) {
        putString(KEY_SHORTCUT_ATTRIBUTION_WHITE_LIST, whiteList);
    }

    /**
     * The jump control config used while the server has sent none: the app carries no built-in
     * one, so it is empty.
     */
    public static String getDefaultJumpControl() {
        return "";
    }

    /** Snapshots are on until the server config turns them off. */
    public static boolean isSnapshotEnabled() {
        return AppPrefs.SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).getBoolean(KEY_SNAPSHOT_ENABLED, true);
    }

    public static void setSnapshotEnabled(boolean enabled) {
        AppPrefs.SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putBoolean(KEY_SNAPSHOT_ENABLED, enabled)
                .apply();
    }

    /** The share of launches, in percent, for which a snapshot is taken. */
    public static void setSnapRate(int rate) {
        AppPrefs.SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putInt(KEY_SNAPSHOT_RATE, rate)
                .apply();
    }

    private static String getString(String key) {
        return AppPrefs.SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).getString(key, "");
    }

    private static void putString(String key, String value) {
        AppPrefs.SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putString(key, value)
                .apply();
    }
}
