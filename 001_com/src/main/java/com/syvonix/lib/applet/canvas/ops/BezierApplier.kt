/*
 * Forwards two control points and the end point to the context's bezierCurveTo.
 */
package com.syvonix.lib.applet.canvas.ops

import com.syvonix.lib.applet.canvas.ops.CanvasOps.BezierArgs

internal object BezierApplier : (CanvasContext, BezierArgs) -> Unit {

    override fun invoke(context2D: CanvasContext, t: BezierArgs) {
        context2D.bezierCurveTo(t.x1, t.y1, t.x2, t.y2, t.x3, t.y3)
    }
}
