/*
 * Consumes a Throwable raised while assembling the media result. It logs the thread and prints the
 * stack trace.
 */
package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.modules.log.FLog

internal class MediaErrorHandler(
    private val callback: ICallback,
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        handleError(p1)
    }

    private fun handleError(throwable: Throwable) {
        FLog.d("MediaModule", "handleResult onError thread=${Thread.currentThread().name}")
        throwable.printStackTrace()
        FLog.e("MediaModule", "chooseMedia assemble result exception!")
        // The failure is reported without any detail from the throwable.
        callback.onFail()
    }
}
