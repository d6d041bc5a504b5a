package org.brivirel.webviewapp.utils;

import android.graphics.Color;
import android.text.TextUtils;

import org.brivirel.common.utils.ColorUtil;

/**
 * Reads colors as web pages write them. They are ColorUtil's forms, except that an eight-digit
 * "#rrggbbaa" has its alpha last, as CSS writes it.
 */
public class WebColorUtil {
    private static final int WEB_HEX_WITH_ALPHA_LENGTH = 9;

    /** The color, or black when the text is none. */
    public static int d(String color) {
        return parseColor(color);
    }

    public static int parseColor(String color) {
        return parseColor(color, Color.BLACK);
    }

    public static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        String text = color.trim();
        if (text.startsWith("#") && text.length() == WEB_HEX_WITH_ALPHA_LENGTH) {
            text = "#" + text.substring(7) + text.substring(1, 7);
        }
        return ColorUtil.getColor(text, defaultColor);
    }
}
