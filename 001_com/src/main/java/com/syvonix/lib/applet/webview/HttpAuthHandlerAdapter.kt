/*
 * Adapts a nullable X5 HTTP auth handler to this package's HttpAuthHandler interface. With no
 * handler, proceed and cancel do nothing.
 */
package com.syvonix.lib.applet.webview

class HttpAuthHandlerAdapter(private val handler: com.tencent.smtt.export.external.interfaces.HttpAuthHandler?) : HttpAuthHandler {
    override fun proceed(username: String, password: String) {
        handler?.proceed(username, password)
    }

    override fun cancel() {
        handler?.cancel()
    }

    /**
     * With no handler, this answers false.
     */
    override fun useHttpAuthUsernamePassword(): Boolean = handler?.useHttpAuthUsernamePassword() ?: false
}
