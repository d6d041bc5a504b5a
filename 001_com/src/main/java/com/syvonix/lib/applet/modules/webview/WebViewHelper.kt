package com.syvonix.lib.applet.modules.webview

import android.webkit.ValueCallback

/**
 * Answers the main process's yes/no query (FinAppIpcStub.queryBooleanOnMainThread, through HostBaseCheckBoolTask) on
 * the applet's main thread. The query's script is not handed to it and nothing in the tree says what it asks (no
 * caller of the query is in the tree), so it answers no.
 */
class WebViewHelper {

    fun requestBoolean(callback: ValueCallback<Boolean?>) {
        callback.onReceiveValue(false)
    }
}
