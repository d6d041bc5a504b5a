/*
 * Each invocation starts a new HandlerThread and returns a Handler on its looper, with a
 * PosterCallback as its message callback.
 */
package com.oplus.nearx.track.internal.common.content

import android.os.Handler
import android.os.HandlerThread
import app.core.v100800.PosterCallback

internal object GlobalConfigHelperPosterClosure2 : () -> Handler {

    override fun invoke(): Handler {
        return Handler(HandlerThread("track_thread_poster").apply { start() }.looper, PosterCallback())
    }
}
