/*
 * Abstracts running a JavaScript string, with an optional callback that receives its string
 * result.
 */
package com.syvonix.lib.applet.jsbridge

import android.webkit.ValueCallback

interface IJSExecutor {

    fun executeJavaScript(script: String, callback: ValueCallback<String>? = null)

}
