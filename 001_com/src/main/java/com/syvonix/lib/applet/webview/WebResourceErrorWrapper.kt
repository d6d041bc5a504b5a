/*
 * Presents a platform WebResourceError as this package's WebResourceError, reading its description
 * and error code on each call.
 */
package com.syvonix.lib.applet.webview

internal class WebResourceErrorWrapper(
        private val error: android.webkit.WebResourceError
) : WebResourceError() {

    override fun getDescription(): CharSequence? {
        return error.description
    }

    override fun getErrorCode(): Int {
        return error.errorCode
    }
}
