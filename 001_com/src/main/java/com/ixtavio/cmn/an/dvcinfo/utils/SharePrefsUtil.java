/*
 * Stores and reads the web user-agent string in one SharedPreferences file private to the app.
 * Both accessors go through getCommonSharedPrefs, so the stored value is written and read under
 * the same file name.
 */
package com.ixtavio.cmn.an.dvcinfo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixtavio.cmn.an.process.ProcessIsolateUtils;

/**
 * sp工具
 */
public abstract class SharePrefsUtil {
    private static final String TAG = "SharePrefsUtil";

    private static final String SHARED_PREFS_SUFFIX = ".prefs";
    private static final String COMMON_SHARED_PREFS_NAME = "com.ixtavio.cmn.an.dvcinfo";
    private static final String WEB_UA = "webUA";

    private static final SharedPreferences getCommonSharedPrefs(Context context) {
        // The common name plus the suffix is handed to ProcessIsolateUtils, which returns the
        // final file name; MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(ProcessIsolateUtils.getIsolateSpName(context, COMMON_SHARED_PREFS_NAME + SHARED_PREFS_SUFFIX), Context.MODE_PRIVATE);
    }

    public static void setWebUA(Context context, final String webUA) {
        // Null or empty input is dropped, so a stored value is never overwritten with a blank one.
        if (TextUtils.isEmpty(webUA))
            return;

        SharedPreferences sp = getCommonSharedPrefs(context);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(WEB_UA, webUA);
            // apply updates the in-memory value at once and writes to disk in the background, so a
            // getWebUA straight after already sees the new value.
            editor.apply();
        }
    }

    public static String getWebUA(Context context) {
        SharedPreferences sp = getCommonSharedPrefs(context);
        if (sp != null) {
            // Returns an empty string when nothing has been stored yet.
            return sp.getString(WEB_UA, "");
        }
        return "";
    }
}
