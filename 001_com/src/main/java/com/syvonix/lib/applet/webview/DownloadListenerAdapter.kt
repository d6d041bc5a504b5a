/*
 * Turns a platform DownloadListener into the X5 one and forwards every download-start argument
 * unchanged. A null listener makes the callback do nothing.
 */
package com.syvonix.lib.applet.webview

internal class DownloadListenerAdapter(private val listener: android.webkit.DownloadListener?) :
    com.tencent.smtt.sdk.DownloadListener {
    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        listener?.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength)
    }
}
