/*
 * Adapts the platform SslErrorHandler to this package's SslErrorHandler, passing cancel and
 * proceed straight through.
 */
package com.syvonix.lib.applet.webview

@Suppress("DEPRECATION")
class SslErrorHandlerWrapper(
        private val sslErrorHandler: android.webkit.SslErrorHandler
) : SslErrorHandler {

    override fun cancel() {
        sslErrorHandler.cancel()
    }

    override fun proceed() {
        sslErrorHandler.proceed()
    }
}
