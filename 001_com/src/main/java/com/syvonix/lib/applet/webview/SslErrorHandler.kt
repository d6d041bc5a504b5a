package com.syvonix.lib.applet.webview

/**
 * The answer to an SSL error of a page load, whichever web view engine raised it.
 */
interface SslErrorHandler {

    /** Stops the load. */
    fun cancel()

    /** Goes on with the load despite the error. */
    fun proceed()
}
