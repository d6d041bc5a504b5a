/*
 * Cancels the held OkHttp call each time it is invoked and ignores the Throwable passed in, which
 * may be null.
 */
package com.nearme.instant.quickgame.responder.preload

import okhttp3.Call

internal class BatchResourceLoaderLoadSingleResourceClosure2x1x1(private val call: Call) : Function1<Throwable?, Unit> {
    override fun invoke(e: Throwable?) {
        call.cancel()
    }
}
