/*
 * Stores a single long offset in the default SharedPreferences under "offset". A read before any
 * save returns 0. Saving uses apply, which writes to disk in the background but updates the
 * in-memory value at once.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class OffsetStore {
    public static final String KEY_OFFSET = "offset";

    public static long getOffset(Context context) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        return preference.getLong(KEY_OFFSET, 0);
    }

    public static void saveOffset(Context context, long offset) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = preference.edit();
        edit.putLong(KEY_OFFSET, offset);
        edit.apply();
    }
}
