package com.syvonix.lib.applet.canvas.ops

internal object ScaleSetter {

    /**
     * Writes the substituted factors back into the op data itself.
     */
    fun applyScale(context2D: CanvasContext, o: CanvasOps.PointOpData) {
        // A zero factor is treated as 1
        if (o.x == 0f) o.x = 1f
        if (o.y == 0f) o.y = 1f
        context2D.scale(o.x, o.y)
    }
}
