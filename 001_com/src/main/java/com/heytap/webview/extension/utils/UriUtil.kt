package com.heytap.webview.extension.utils

import android.net.Uri

object UriUtil {

    /** True for http and https pages, which open in a web page; anything else is a deep link. */
    fun isNetworkUri(uri: Uri): Boolean {
        val scheme = uri.scheme ?: return false
        return scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)
    }
}
