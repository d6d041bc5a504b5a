package com.syvonix.lib.applet.webview

/**
 * A failed resource load as the web view clients see it, whichever engine raised it.
 */
abstract class WebResourceError {

    abstract fun getErrorCode(): Int

    abstract fun getDescription(): CharSequence?
}
