package com.syvonix.lib.applet.main

import android.content.Context
import android.os.Build
import android.webkit.WebView
import com.syvonix.lib.applet.modules.log.FLog

/**
 * Gives the applet process's system web views their own data directory (Android P on), as GameWebViewHelper does
 * for games. It can be set once per process, before any web view is made; isDisableTbs is not read.
 */
internal object WebViewDataDirectoryUtil {

    fun setDataDirectorySuffix(context: Context, suffix: String?, isDisableTbs: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || suffix.isNullOrBlank()) return
        try {
            WebView.setDataDirectorySuffix(suffix)
        } catch (e: Exception) {
            FLog.e("WebViewDataDirectoryUtil", "setDataDirectorySuffix failed", e)
        }
    }
}
