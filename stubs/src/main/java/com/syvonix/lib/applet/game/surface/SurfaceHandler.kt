// Stand-in for the applet SDK's game renderer (its surface handler), which the tree does not hold.
package com.syvonix.lib.applet.game.surface

interface SurfaceHandler {

    /** Told when the game thread and its drawing surface come and go. */
    interface Listener {
        fun onThreadCreated()
        fun onSurfaceCreated()
        fun onSurfaceDestroyed()
        fun onThreadDestroyed()
    }
}
