package app.core;

import android.content.Context;

/**
 * The app's own key-value store for the rate-limit rules' persisted state.
 */
public final class PreferenceStore {
    public static final String NAME = "app_core_prefs";

    private PreferenceStore() {
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
