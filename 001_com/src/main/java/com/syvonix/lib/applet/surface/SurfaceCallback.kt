/*
 * Forwards surface and lifecycle events from BaseSurfaceCallback to the observers and renderer
 * held by SurfaceController. Resume, surface creation and surface destruction reach observers
 * through post. Pause is reported at once, and release goes straight to the renderer.
 */
package com.syvonix.lib.applet.surface

import android.view.SurfaceHolder
import com.syvonix.lib.applet.render.surface.core.BaseSurfaceCallback

internal class SurfaceCallback(private val player: SurfaceController) : BaseSurfaceCallback() {

    override fun onResume() {
        super.onResume()
        post(object : Runnable {
            override fun run() {
                // Iterates over a copy of the observer list, so observers may add or remove
                // themselves while they are notified. Clearing the copy leaves the controller's
                // list unchanged.
                ArrayList(SurfaceController.getObservers(player)).apply {
                    forEach {
                        it.onResume()
                    }
                    clear()
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Not posted, so observers see the pause before onPause returns.
        ArrayList(SurfaceController.getObservers(player)).apply {
            forEach {
                it.onPause()
            }
            clear()
        }
    }

    override fun onRelease() {
        SurfaceController.getRenderer(player)?.release()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        super.surfaceCreated(holder)
        post(object : Runnable {
            override fun run() {
                ArrayList(SurfaceController.getObservers(player)).apply {
                    forEach {
                        it.onSurfaceCreated()
                    }
                    clear()
                }
            }
        })
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        super.surfaceDestroyed(holder)
        post(object : Runnable {
            override fun run() {
                ArrayList(SurfaceController.getObservers(player)).apply {
                    forEach {
                        it.onSurfaceDestroyed()
                    }
                    clear()
                }
            }
        })
    }

}
