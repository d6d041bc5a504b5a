/*
 * Starts a new path on the context and ignores its Unit argument.
 */
package com.syvonix.lib.applet.canvas.ops

internal object BeginPathApplier : (CanvasContext, Unit) -> Unit {

    override fun invoke(context2D: CanvasContext, unit: Unit) {
        context2D.beginPath()
    }
}
