/*
 * Adapts a nullable X5 SSL error handler to this package's SslErrorHandler. Without a handler,
 * both calls do nothing.
 */
package com.syvonix.lib.applet.webview

class SslErrorHandlerAdapter(private val handler: com.tencent.smtt.export.external.interfaces.SslErrorHandler?) : SslErrorHandler {
    override fun cancel() {
        handler?.cancel()
    }

    override fun proceed() {
        handler?.proceed()
    }

}
