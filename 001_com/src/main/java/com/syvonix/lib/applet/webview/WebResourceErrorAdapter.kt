/*
 * Adapts a nullable X5 resource error to this package's WebResourceError. A missing error reads as
 * code 0 with no description.
 */
package com.syvonix.lib.applet.webview

class WebResourceErrorAdapter(private val error: com.tencent.smtt.export.external.interfaces.WebResourceError?) : WebResourceError() {
    override fun getErrorCode(): Int = error?.errorCode?:0

    override fun getDescription(): CharSequence? = error?.description
}
