/*
 * Fills the rectangle given by a parsed corner, width and height directly on the context.
 */
package com.syvonix.lib.applet.canvas.ops

import com.syvonix.lib.applet.canvas.ops.CanvasOps.RectArgs

internal object FillRectApplier : (CanvasContext, RectArgs) -> Unit {

    override fun invoke(context2D: CanvasContext, t: RectArgs) {
        context2D.fillRect(t.x, t.y, t.width, t.height)
    }
}
