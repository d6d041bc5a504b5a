/*
 * Applies a parsed font size to the paint at draw time.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas

internal object Canvas2DContextPaintFactoryMapClosure2x4x2 : (Canvas, MyPaint, Float) -> Unit {
    override fun invoke(canvas: Canvas, paint: MyPaint, fontSize: Float) {
        // The -1 sentinel leaves the current text size unchanged.
        if (fontSize > 0f) {
            paint.setTextSize(fontSize)
        }
    }
}
