package app.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Reads a native component's size styles as the web page sends them: numbers of CSS pixels
 * ("12" or "12px"), turned into device pixels. A missing or unreadable value is 0.
 */
public class StyleParser {

    public static int getDimension(Context context, JSONObject styles, String key) {
        return Math.round(getDimensionFloat(context, styles, key));
    }

    public static float getDimensionFloat(Context context, JSONObject styles, String key) {
        String value = styles == null ? null : styles.optString(key, null);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        value = value.trim();
        if (value.endsWith("px")) {
            value = value.substring(0, value.length() - 2).trim();
        }
        try {
            return Float.parseFloat(value) * context.getResources().getDisplayMetrics().density;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
