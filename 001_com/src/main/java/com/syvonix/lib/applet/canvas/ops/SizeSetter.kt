/*
 * Passes the point op's x and y to setSize.
 */
package com.syvonix.lib.applet.canvas.ops

internal object SizeSetter {
    fun applySize(context2D: CanvasContext, o: CanvasOps.PointOpData) {
        context2D.setSize(o.x, o.y)
    }
}
