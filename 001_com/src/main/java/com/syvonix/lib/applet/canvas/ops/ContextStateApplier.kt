/*
 * Copies four fields from a ContextState onto the context: stroke style, vertical shadow offset,
 * text alignment and global alpha.
 */
package com.syvonix.lib.applet.canvas.ops

import com.syvonix.lib.applet.canvas.ops.CanvasOps.ContextState

internal object ContextStateApplier : (CanvasContext, ContextState) -> Unit {

    override fun invoke(context2D: CanvasContext, t: ContextState) {
        with(context2D) {
            strokeStyle = t.strokeStyle
            shadowOffsetY = t.shadowOffsetY
            textAlign = t.textAlign
            globalAlpha = t.globalAlpha
        }
    }
}
