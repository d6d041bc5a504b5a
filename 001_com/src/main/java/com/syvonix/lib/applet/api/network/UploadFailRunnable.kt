/*
 * Reports a bare failure, with no message, to the callback when one is present.
 */
package com.syvonix.lib.applet.api.network

import com.syvonix.lib.applet.interfaces.ICallback

internal class UploadFailRunnable(private val callback: ICallback?) : Runnable {

    override fun run() {
        callback?.onFail()
    }
}
