/*
 * Replaces the context's whole transform with the array's first six entries.
 */
package com.syvonix.lib.applet.canvas.ops

internal object MatrixApplier : (CanvasContext, FloatArray) -> Unit {

    override fun invoke(context2D: CanvasContext, t: FloatArray) {
        context2D.setTransform(t[0], t[1], t[2], t[3], t[4], t[5])
    }
}
