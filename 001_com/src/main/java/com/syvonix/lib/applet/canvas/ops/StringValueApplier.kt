/*
 * Passes the given string unchanged to the context's setFont call.
 */
package com.syvonix.lib.applet.canvas.ops

internal object StringValueApplier : (CanvasContext, String) -> Unit {

    override fun invoke(context2D: CanvasContext, value: String) {
        context2D.setFont(value)
    }
}
