/*
 * Sets the WebView data directory suffix at most once per process, only on Android P and later,
 * logging and swallowing any exception.
 */
package com.nearme.play.utils;

import android.os.Build;
import android.webkit.WebView;

public class WebViewUtils {
    private static final String TAG = "WebViewUtils";
    /**
     * Set only after the call succeeds, so a failed attempt lets a later call try again.
     */
    private static boolean sHasSetDataDirectory = false;

    public static void setDataDirectory(String folderName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !sHasSetDataDirectory) {
            try {
                SLogger.d(TAG, "setDataDirectory; " + folderName);
                WebView.setDataDirectorySuffix(folderName);
                sHasSetDataDirectory = true;
            } catch (Exception e) {
                SLogger.e(TAG, "setDataDirectory failed!", e);
            }
        }
    }
}
