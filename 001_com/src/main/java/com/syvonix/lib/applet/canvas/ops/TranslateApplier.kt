/*
 * Shifts the context's origin by the point's x and y offsets.
 */
package com.syvonix.lib.applet.canvas.ops

import com.syvonix.lib.applet.canvas.ops.CanvasOps.PointOpData

internal object TranslateApplier : (CanvasContext, PointOpData) -> Unit {

    override fun invoke(context2D: CanvasContext, o: PointOpData) {
        context2D.translate(o.x, o.y)
    }
}
