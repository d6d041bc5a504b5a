// Stand-in for the applet SDK's game renderer (the game thread and its drawing surface), which the tree does not hold.
package com.syvonix.lib.applet.game.render

import android.os.Handler
import android.os.HandlerThread
import com.eclipsesource.v8.V8
import com.syvonix.lib.applet.game.surface.SurfaceHandler
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Runs tasks on the game thread. It draws nothing: a listener added hears on that thread that the
 * thread and the surface are there.
 */
class SurfaceHost {

    private val thread = HandlerThread("game").apply { start() }
    private val handler = Handler(thread.looper)
    private val listeners = CopyOnWriteArrayList<SurfaceHandler.Listener>()

    /** The JS runtime the game runs in. */
    var runtime: V8? = null
        private set

    fun post(task: Runnable) {
        handler.post(task)
    }

    fun addListener(listener: SurfaceHandler.Listener) {
        listeners.add(listener)
        post {
            listener.onThreadCreated()
            if (listener in listeners) listener.onSurfaceCreated()
        }
    }

    fun removeListener(listener: SurfaceHandler.Listener) {
        listeners.remove(listener)
    }

    fun attachRuntime(runtime: V8) {
        this.runtime = runtime
    }
}
