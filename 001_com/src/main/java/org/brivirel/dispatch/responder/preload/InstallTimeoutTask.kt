/*
 * Runs when a card install passes its deadline: reports result code 3 with "preload timeout" and
 * clears the card's loading mark.
 */
package org.brivirel.dispatch.responder.preload

import app.core.AppSettings2
import app.core.PreloadCallbacks
import app.core.PreloadManager2

class InstallTimeoutTask(
    private val callback: PreloadCallbacks.Callback2,
    private val pkg: String,
    private val path: String
) :
    BasePreloadResponder.TimeoutTask<AppSettings2.InstallListener2>() {
    override fun run() {
        callback.onResult(3, "preload timeout")
        PreloadManager2.markDone(pkg, path)
    }
}
