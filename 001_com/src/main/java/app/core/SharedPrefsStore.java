package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The account network SDK's stored values (HostConfigManager: each base URL's dynamic hosts and their success time).
 */
public final class SharedPrefsStore {
    /** The file's name is not in the tree (chosen here). */
    public static final String PREFS_NAME = "account_net_prefs";

    private SharedPrefsStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static Map<String, Object> getAll(Context context) {
        @SuppressWarnings("unchecked")
        Map<String, Object> all = (Map<String, Object>) prefs(context).getAll();
        return all;
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
