// Stand-in for the applet SDK's surface renderer core (the controller that holds a surface's renderer and observers),
// which the tree does not hold.
package com.syvonix.lib.applet.surface

import java.util.concurrent.CopyOnWriteArrayList

/** Holds a surface's renderer (none until one is set) and the observers told of its lifecycle. */
internal class SurfaceController {

    /** Told when the surface comes, goes, pauses and resumes. */
    interface Observer {
        fun onResume()
        fun onPause()
        fun onSurfaceCreated()
        fun onSurfaceDestroyed()
    }

    val observers = CopyOnWriteArrayList<Observer>()

    var renderer: SurfaceRenderer? = null

    companion object {
        fun getObservers(controller: SurfaceController): List<Observer> = controller.observers

        fun getRenderer(controller: SurfaceController): SurfaceRenderer? = controller.renderer
    }
}
