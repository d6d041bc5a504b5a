/*
 * Runnable that reports a failure with no details to the callback.
 */
package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.interfaces.ICallback

internal class FailCallbackRunnable(
    private val callback: ICallback
) : Runnable {

    override fun run() {
        callback.onFail()
    }

}
