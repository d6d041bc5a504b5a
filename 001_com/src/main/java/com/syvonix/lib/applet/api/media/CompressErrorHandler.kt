/*
 * Turns a compression failure into a failed "compressVideo" result, handing the throwable to
 * apiFail and then to the callback.
 */
package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.interfaces.ICallback

internal class CompressErrorHandler(
    private val callback: ICallback
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        callback.onFail(apiFail("compressVideo", throwable))
    }
}
