package app.core;

import android.text.TextUtils;

import java.util.List;

/**
 * String helpers of the daily statistics.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** The items in order, with the delimiter between each two. */
    public static String join(String delimiter, List<String> items) {
        return TextUtils.join(delimiter, items);
    }
}
