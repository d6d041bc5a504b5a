/*
 * Forwards download-start events unchanged to an optional DownloadListener; when the wrapped
 * listener is null, each event is dropped.
 */
package com.syvonix.lib.applet.webview

import android.webkit.DownloadListener

internal class DownloadListenerWrapper(private val listener: DownloadListener?)
    : DownloadListener {

    override fun onDownloadStart(
            url: String?,
            userAgent: String?,
            contentDisposition: String?,
            mimetype: String?,
            contentLength: Long
    ) {
        listener?.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength)
    }
}
