// Stand-in for com.baidu.swan.uuid.SwanUUID of Baidu's swan runtime (no registry serves it): called
// members only. This install's id: a random UUID made once and kept in the app's preferences.
package com.baidu.swan.uuid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class SwanUUID {
    private static final String PREFS = "swan_uuid";
    private static final String KEY = "uuid";
    private final SharedPreferences mPrefs;

    private SwanUUID(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static SwanUUID of(Context context) {
        return new SwanUUID(context);
    }

    public synchronized String getUUID() {
        String uuid = mPrefs.getString(KEY, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            mPrefs.edit().putString(KEY, uuid).commit();
        }
        return uuid;
    }
}
