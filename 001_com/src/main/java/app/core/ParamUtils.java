/*
 * Lenient converters from untyped values to booleans, numbers and text. Each numeric converter
 * treats null and the empty string as missing, then trims the value's toString and parses it.
 * Missing or unparsable input returns the caller's default, and a parse failure is also logged
 * under tag ep9. toFloat, and toInt through it, read a trailing px as units on a 750-wide design
 * and convert them to real pixels with DisplayUtil.
 */
package app.core;

import android.util.Log;
import android.view.View;

import org.brivirel.common.utils.DisplayUtil;

public class ParamUtils {
    public static final String TAG = "ep9";
    public static final float DEFAULT_SCALE = 37.5F;
    public static final String MESSAGE_KEY = "message";
    public static final String EVENT_HANDLE_KEY = "eventhandle";

    public interface DefaultValues {
        String DEFAULT_ORIGIN = "0px 0px";
    }

    private ParamUtils() {
    }

    public static boolean toBoolean(Object value, Boolean defaultValue) {
        // Only an actual Boolean counts. The string "true" or a null value returns defaultValue,
        // which may itself be null and then fails on unboxing.
        return !(value instanceof Boolean) ? defaultValue : (Boolean) value;
    }

    public static double toDouble(Object value) {
        return toDouble(value, Double.NaN);
    }

    public static double toDouble(Object value, double defaultValue) {
        // Only the exact empty String is treated as missing. A blank " " trims to "", fails to
        // parse, logs and returns the default.
        if (value != null && !"".equals(value)) {
            String text = value.toString().trim();

            try {
                // Double.parseDouble also accepts forms such as "1e3", "NaN" or "2d".
                return Double.parseDouble(text);
            } catch (NumberFormatException e) {
                Log.e("ep9", "error" + e);
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    public static float toFloat(Object value) {
        return toFloat(value, Float.NaN);
    }

    // Values with a "px" suffix are converted from a 750-wide design to real pixels.
    public static float toFloat(Object value, float defaultValue) {
        if (value != null && !"".equals(value)) {
            String text = value.toString().trim();
            boolean isPx = text.endsWith("px");
            // Only a lowercase suffix is stripped, so "12PX" fails to parse and returns the
            // default.
            if (isPx) {
                text = text.substring(0, text.length() - 2);
            }

            try {
                float parsed = Float.parseFloat(text);
                // For example, "12px" becomes getRealPxByWidth(12, 750), while "12" is returned as
                // 12.0.
                return isPx ? DisplayUtil.getRealPxByWidth(parsed, 750) : parsed;
            } catch (NumberFormatException e) {
                Log.e("ep9", "error" + e);
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    public static int toInt(Object value) {
        return toInt(value, 0);
    }

    public static int toInt(Object value, int defaultValue) {
        // Rounds the float result, so "2.5" gives 3 and "-2.5" gives -2. The px conversion applies
        // here too, and a NaN from parsing "NaN" rounds to 0.
        return Math.round(toFloat(value, (float) defaultValue));
    }

    public static long toLong(Object value) {
        return toLong(value, 0L);
    }

    public static long toLong(Object value, long defaultValue) {
        if (value != null && !"".equals(value)) {
            String text = value.toString().trim();

            try {
                // Long.parseLong rejects decimals and suffixes, so "1.5" or "10px" fall back to
                // the default.
                return Long.parseLong(text);
            } catch (NumberFormatException e) {
                Log.e("ep9", "error" + e);
                // A parse failure returns defaultValue.
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    public static float toPercentFloat(Object value, float defaultValue) {
        if (value != null && !"".equals(value)) {
            String text = value.toString().trim();
            // The % sign is optional, so both "50%" and "50" give 0.5. A default that is returned
            // is not divided by 100.
            if (text.endsWith("%")) {
                text = text.substring(0, text.length() - 1);
            }

            float parsed;
            try {
                parsed = Float.parseFloat(text);
            } catch (NumberFormatException e) {
                Log.e("ep9", "error" + e);
                return defaultValue;
            }

            return parsed / 100.0F;
        } else {
            return defaultValue;
        }
    }

    public static float toScaledFloat(Object value, float defaultValue, float scale) {
        if (value != null && !"".equals(value)) {
            String text = value.toString().trim();

            try {
                float parsed = Float.parseFloat(text);
                // Rounds after scaling and returns a whole-number float. For example, "1.5" with
                // scale 3 gives Math.round(4.5) = 5.0.
                return (float) Math.round(parsed * scale);
            } catch (NumberFormatException e) {
                Log.e("ep9", "error" + e);
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    public static int toScaledInt(Object value, int defaultValue, float scale) {
        if (value != null && !"".equals(value)) {
            String text = value.toString().trim();

            try {
                float parsed = Float.parseFloat(text);
                // Same as toScaledFloat, but returns the rounded int, so "0.4" with scale 2 gives
                // 1.
                return Math.round(parsed * scale);
            } catch (NumberFormatException e) {
                Log.e("ep9", "error" + e);
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /** A size in CSS px as the view's screen shows it: toScaledFloat with the view's density. */
    public static float getPixel(Object value, float defaultValue, View view) {
        return toScaledFloat(value, defaultValue, view.getResources().getDisplayMetrics().density);
    }

    public static String toText(Object value) {
        return toText(value, (String) null);
    }

    public static String toText(Object value, String defaultValue) {
        if (value != null && !"".equals(value)) {
            // Any non-empty value is returned as its toString, so the number 0 yields "0". The
            // empty string yields defaultValue, which may be null.
            return value instanceof String ? (String) value : value.toString();
        } else {
            return defaultValue;
        }
    }
}
