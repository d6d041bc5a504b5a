package com.talnetro.utils;

import android.text.TextUtils;

/**
 * Text helpers of the ad adapters.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /**
     * The text itself, or the fallback when the text is null or empty.
     */
    public static String orDefault(String text, String fallback) {
        return TextUtils.isEmpty(text) ? fallback : text;
    }
}
