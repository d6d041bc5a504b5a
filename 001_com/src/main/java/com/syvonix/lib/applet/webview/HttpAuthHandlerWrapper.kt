/*
 * Adapts the platform HttpAuthHandler to this package's HttpAuthHandler, delegating cancel,
 * proceed with credentials and the stored-credentials query directly.
 */
package com.syvonix.lib.applet.webview

class HttpAuthHandlerWrapper(
        private val httpAuthHandler: android.webkit.HttpAuthHandler
) : HttpAuthHandler {

    override fun cancel() {
        httpAuthHandler.cancel()
    }

    override fun proceed(username: String, password: String) {
        httpAuthHandler.proceed(username, password)
    }

    override fun useHttpAuthUsernamePassword(): Boolean {
        return httpAuthHandler.useHttpAuthUsernamePassword()
    }
}
