/*
 * Forwards X5 new-picture events to a platform PictureListener. It passes the picture but always a
 * null view.
 */
package com.syvonix.lib.applet.webview

import android.graphics.Picture

internal class PictureListenerAdapter(private val listener: android.webkit.WebView.PictureListener?) :
    com.tencent.smtt.sdk.WebView.PictureListener {
    override fun onNewPicture(view: com.tencent.smtt.sdk.WebView?, picture: Picture?) {
        listener?.onNewPicture(null, picture)
    }
}
