/*
 * Presents an X5 Uri-array ValueCallback as the platform one, so arrays given to it reach the X5
 * callback unchanged, null included.
 */
package com.syvonix.lib.applet.webview

import android.net.Uri

internal class UriArrayCallbackAdapter(private val callback: com.tencent.smtt.sdk.ValueCallback<Array<Uri>>) :
    android.webkit.ValueCallback<Array<Uri>> {
    override fun onReceiveValue(value: Array<Uri>?) {
        callback.onReceiveValue(value)
    }
}
