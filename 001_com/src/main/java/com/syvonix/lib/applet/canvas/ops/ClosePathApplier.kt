/*
 * Closes the current path on the context and ignores the Unit argument.
 */
package com.syvonix.lib.applet.canvas.ops

internal object ClosePathApplier : (CanvasContext, Unit) -> Unit {

    override fun invoke(context2D: CanvasContext, unit: Unit) {
        context2D.closePath()
    }
}
