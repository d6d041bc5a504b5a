// Stand-in for the applet SDK's surface renderer core (its surface callback base), which the tree does not hold.
package com.syvonix.lib.applet.render.surface.core

import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder

/** A surface's callback with the renderer's lifecycle steps; post runs a task on the main thread. It draws nothing. */
abstract class BaseSurfaceCallback : SurfaceHolder.Callback {

    private val handler = Handler(Looper.getMainLooper())

    fun post(task: Runnable) {
        handler.post(task)
    }

    open fun onResume() {}

    open fun onPause() {}

    open fun onRelease() {}

    override fun surfaceCreated(holder: SurfaceHolder) {}

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {}
}
