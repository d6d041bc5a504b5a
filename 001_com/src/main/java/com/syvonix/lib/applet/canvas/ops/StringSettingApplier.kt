/*
 * Sets the context's text alignment to the given string unchanged.
 */
package com.syvonix.lib.applet.canvas.ops

internal object StringSettingApplier : (CanvasContext, String) -> Unit {

    override fun invoke(context2D: CanvasContext, value: String) {
        context2D.textAlign = value
    }
}
