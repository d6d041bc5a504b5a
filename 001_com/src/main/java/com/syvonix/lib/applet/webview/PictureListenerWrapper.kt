package com.syvonix.lib.applet.webview

import android.graphics.Picture
import android.webkit.WebView

internal class PictureListenerWrapper(private val listener: WebView.PictureListener?) : WebView.PictureListener {

    override fun onNewPicture(view: WebView?, picture: Picture?) {
        // The received WebView is passed through to the wrapped listener.
        listener?.onNewPicture(view, picture)
    }
}
