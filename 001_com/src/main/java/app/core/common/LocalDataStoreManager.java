package app.core.common;

import android.content.SharedPreferences;

import org.brivirel.bridge.ApplicationContext;

/**
 * The apps' local key-value stores: one per app, kept in the app's own preferences
 * (ApplicationContext.getSharedPreference()).
 */
public final class LocalDataStoreManager {
    private static final LocalDataStoreManager INSTANCE = new LocalDataStoreManager();

    public static LocalDataStoreManager getInstance() {
        return INSTANCE;
    }

    /** The app's store; null without an app. */
    public Store getStore(ApplicationContext app) {
        return app == null ? null : new Store(app.getSharedPreference());
    }

    public static final class Store {
        private final SharedPreferences preferences;

        Store(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        /** The value under key; null when none is kept. */
        public String get(String key) {
            return preferences.getString(key, null);
        }

        public void set(String key, String value) {
            preferences.edit().putString(key, value).apply();
        }

        public void remove(String key) {
            preferences.edit().remove(key).apply();
        }
    }
}
