/*
 * Presents an X5 single-Uri ValueCallback as a platform ValueCallback of nullable Uri, passing
 * each value through.
 */
package com.syvonix.lib.applet.webview

import android.net.Uri

internal class UriCallbackAdapter(private val callback: com.tencent.smtt.sdk.ValueCallback<Uri>) :
    android.webkit.ValueCallback<Uri?> {
    override fun onReceiveValue(value: Uri?) {
        callback.onReceiveValue(value)
    }
}
