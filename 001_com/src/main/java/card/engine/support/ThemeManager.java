package card.engine.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host's card theme: a JSON object of string values, kept in the "theme_<package>" preferences
 * and in memory (as the other version's worker keeps it).
 */
public final class ThemeManager {
    private static volatile Map<String, String> sThemes = new HashMap<>();

    private ThemeManager() {
    }

    public static void setTheme(Context context, String theme) {
        if (TextUtils.isEmpty(theme)) {
            return;
        }
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(
                    "theme_" + context.getApplicationInfo().packageName, 0).edit();
            Map<String, String> themes = new HashMap<>();
            JSONObject json = new JSONObject(theme);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = json.getString(key);
                editor.putString(key, value);
                themes.put(key, value);
            }
            editor.apply();
            sThemes = themes;
        } catch (JSONException e) {
            Log.e("CardThemeUtils", "Fail to setTheme", e);
        }
    }
}
