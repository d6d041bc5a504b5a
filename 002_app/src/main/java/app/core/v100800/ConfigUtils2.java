package app.core.v100800;

import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

/**
 * Reads a component's attribute values. A size "Npx" is in the page's design units and is
 * converted by the page's PageInfo; a bare number is taken as it is.
 */
public final class ConfigUtils2 {

    public static String getString(Object value, String defaultValue) {
        return value == null ? defaultValue : value.toString().trim();
    }

    /** An empty value gives the default; any other is true only when it reads "true". */
    public static Boolean getBoolean(Object value, Boolean defaultValue) {
        String text = getString(value, null);
        return TextUtils.isEmpty(text) ? defaultValue : Boolean.valueOf(text);
    }

    public static int getInt(PageInfo pageInfo, Object value, int defaultValue) {
        return Math.round(parseDimension(pageInfo, value, defaultValue));
    }

    /** Whether the text settings (font scale, bold-text weight) differ between two configurations. */
    public static boolean isTextConfigChanged(Configuration newConfig, Configuration oldConfig) {
        return newConfig.fontScale != oldConfig.fontScale
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && newConfig.fontWeightAdjustment != oldConfig.fontWeightAdjustment);
    }

    public static float readFloat(PageInfo pageInfo, Object value, float defaultValue) {
        return parseDimension(pageInfo, value, defaultValue);
    }

    public static float parseDimension(PageInfo pageInfo, Object value, float defaultValue) {
        String text = getString(value, null);
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            if (text.endsWith("px")) {
                float designPx = Float.parseFloat(text.substring(0, text.length() - 2).trim());
                return pageInfo == null ? designPx : pageInfo.scaleOut(designPx);
            }
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
