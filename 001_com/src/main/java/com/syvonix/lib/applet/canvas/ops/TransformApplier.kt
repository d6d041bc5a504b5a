/*
 * Multiplies the context's current transform by the array's first six entries.
 */
package com.syvonix.lib.applet.canvas.ops

internal object TransformApplier : (CanvasContext, FloatArray) -> Unit {

    override fun invoke(context2D: CanvasContext, t: FloatArray) {
        context2D.transform(t[0], t[1], t[2], t[3], t[4], t[5])
    }
}
