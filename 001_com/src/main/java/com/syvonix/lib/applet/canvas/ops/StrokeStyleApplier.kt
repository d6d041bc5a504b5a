/*
 * Assigns the given PaintStyle as the context's stroke style, replacing any earlier one.
 */
package com.syvonix.lib.applet.canvas.ops

import com.syvonix.lib.applet.canvas.paint.PaintStyle

internal object StrokeStyleApplier : (CanvasContext, PaintStyle) -> Unit {

    override fun invoke(context2D: CanvasContext, style: PaintStyle) {
        context2D.strokeStyle = style
    }
}
