/*
 * Restores the context's last saved state and ignores the Unit argument.
 */
package com.syvonix.lib.applet.canvas.ops

internal object RestoreApplier : (CanvasContext, Unit) -> Unit {

    override fun invoke(context2D: CanvasContext, unit: Unit) {
        context2D.restore()
    }
}
