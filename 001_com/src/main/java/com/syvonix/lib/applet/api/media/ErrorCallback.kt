/*
 * Logs the throwable's stack trace, then fails the callback without passing any error detail.
 */
package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.interfaces.ICallback

internal class ErrorCallback(
    private val callback: ICallback
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
        callback.onFail()
    }
}
