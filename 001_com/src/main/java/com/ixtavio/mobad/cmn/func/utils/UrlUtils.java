/*
 * Pulls a single query value out of a URL string by plain text search.
 */
package com.ixtavio.mobad.cmn.func.utils;

import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;

public class UrlUtils {
    private static final String TAG = "UrlUtils";
    public static String extractUrlParameter(String url, String name) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) return null;
        try {
            String nameWithEqual = name + "=";
            // Only the first match of name= counts.
            int start = url.indexOf(nameWithEqual);
            if (start == -1) return null;
            start += nameWithEqual.length();
            // The value runs to the next & or to the end, so for x?a=1&b=2 and name b it is 2; it
            // is returned undecoded, and an empty value gives null.
            int end = url.indexOf('&', start);
            end = (end == -1) ? url.length() : end;
            String value = url.substring(start, end);
            return TextUtils.isEmpty(value) ? null : value;
        } catch (Exception e) {
            LogTool.w(TAG, "extractUrlParameter error: ", e);
            return null;
        }
    }
}
