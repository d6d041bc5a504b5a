package com.ixtavio.cmn.third.id;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读到的ID存于 SharedPreferences, so IdCache has them before the next read of the service.
 */
final class IdStorage {
    private static final String PREFS = "cmn_third_id";
    private static final String KEY_OUID = "ouid";
    private static final String KEY_DUID = "duid";
    private static final String KEY_OUID_STATUS = "ouid_status";

    private IdStorage() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static String readOuid(Context context) {
        return prefs(context).getString(KEY_OUID, "");
    }

    static String readDuid(Context context) {
        return prefs(context).getString(KEY_DUID, "");
    }

    static boolean readOuidStatus(Context context) {
        return prefs(context).getBoolean(KEY_OUID_STATUS, false);
    }

    static void saveOuid(Context context, String ouid) {
        prefs(context).edit().putString(KEY_OUID, ouid).apply();
    }

    static void saveDuid(Context context, String duid) {
        prefs(context).edit().putString(KEY_DUID, duid).apply();
    }

    static void saveOuidStatus(Context context, boolean status) {
        prefs(context).edit().putBoolean(KEY_OUID_STATUS, status).apply();
    }
}
