/*
 * Forwards two points and a corner radius, in that order, to the context's arcTo.
 */
package com.syvonix.lib.applet.canvas.ops

import com.syvonix.lib.applet.canvas.ops.CanvasOps.CurveArgs

internal object CurveApplier : (CanvasContext, CurveArgs) -> Unit {

    override fun invoke(context2D: CanvasContext, t: CurveArgs) {
        context2D.arcTo(t.x1, t.y1, t.x2, t.y2, t.radius)
    }
}
