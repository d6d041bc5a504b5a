// Stand-in for the android-async-http (loopj) library relocated under com.nearme.instant.loopj.
package com.nearme.instant.loopj.android.http;

public final class TextUtils {
    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
