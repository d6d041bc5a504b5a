/*
 * Wraps an OkHttp Call, exposing only cancellation and its canceled or executed state.
 */
package com.syvonix.lib.applet.net

import okhttp3.Call

class FinHttpCall(private val call: Call) {

    fun isCanceled(): Boolean {
        return call.isCanceled
    }

    fun cancel() {
        call.cancel()
    }

    fun isExecuted(): Boolean {
        return call.isExecuted
    }
}
