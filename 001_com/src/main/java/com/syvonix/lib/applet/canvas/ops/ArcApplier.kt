/*
 * Passes a parsed arc's centre, radius, angles and direction straight to the context's arc call.
 */
package com.syvonix.lib.applet.canvas.ops

import com.syvonix.lib.applet.canvas.ops.CanvasOps.ArcArgs

internal object ArcApplier : (CanvasContext, ArcArgs) -> Unit {

    override fun invoke(context2D: CanvasContext, t: ArcArgs) {
        context2D.arc(t.x, t.y, t.radius, t.startAngle, t.endAngle, t.anticlockwise)
    }
}
