/*
 * When invoked with no arguments, it wraps the stored message with apiFail and passes it to the
 * callback's onFail.
 */
package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.interfaces.ICallback

internal class FailCallback(
    private val callback: ICallback,
    private val message: String,
) : () -> Unit {
    override fun invoke() {
        notifyFail()
    }

    private fun notifyFail() {
        callback.onFail(message.apiFail())
    }
}
