/*
 * Applies a text-align name to the paint and ignores names that are not in TEXT_ALIGNS.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import android.graphics.Paint

internal object Canvas2DContextPaintFactoryMapClosure2x14x2 : (Canvas, MyPaint, String?) -> Unit {
    override fun invoke(canvas: Canvas, paint: MyPaint, t: String?) {
        if (Canvas2DContext.TEXT_ALIGNS.contains(t)) {
            // canvas "start"/"end" map to Android's LEFT/RIGHT
            val finalAlign = when (t) {
                "start" -> "left"
                "end" -> "right"
                else -> t
            }
            // Upper-casing gives the enum name for valueOf, for example "center" becomes CENTER,
            // and valueOf throws on any name that is not a Paint.Align constant.
            paint.textAlign = Paint.Align.valueOf(finalAlign!!.uppercase())
        }
    }
}
