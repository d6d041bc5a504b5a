/*
 * Wraps platform JsResult and JsPromptResult objects in anonymous implementations of this
 * package's result types, whose cancel and confirm call back to the platform receiver.
 */
package com.syvonix.lib.applet.webview

internal fun android.webkit.JsResult.toJsResult(): JsResult {
    return object : JsResult {
        override fun cancel() {
            this@toJsResult.cancel()
        }

        override fun confirm() {
            this@toJsResult.confirm()
        }

    }
}

internal fun android.webkit.JsPromptResult.toJsPromptResult(): JsPromptResultWrapper {
    return object : JsPromptResultWrapper {
        override fun cancel() {
            this@toJsPromptResult.cancel()
        }

        override fun confirm() {
            this@toJsPromptResult.confirm()
        }

    }
}
