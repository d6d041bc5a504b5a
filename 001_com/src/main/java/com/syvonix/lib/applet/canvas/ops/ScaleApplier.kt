/*
 * Scales the context's transform by the point's x and y factors.
 */
package com.syvonix.lib.applet.canvas.ops

import com.syvonix.lib.applet.canvas.ops.CanvasOps.PointOpData

internal object ScaleApplier : (CanvasContext, PointOpData) -> Unit {

    override fun invoke(context2D: CanvasContext, o: PointOpData) {
        context2D.scale(o.x, o.y)
    }
}
