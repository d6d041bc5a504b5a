/*
 * Copies a width onto the context's lineWidth property.
 */
package com.syvonix.lib.applet.canvas.ops

internal object LineWidthSetter {
    fun setLineWidth(context2D: CanvasContext, width: Float) {
        context2D.lineWidth = width
    }
}
