/*
 * Builds a draw step that maps a compositing operation name from the first argument to an Android
 * PorterDuff mode. The mode is wrapped in an Xfermode and set on the paint when drawn.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

/**
 * 函数，设置图形混合模式
 */
internal class Canvas2DContextPaintFactoryMapClosure2x17(
    private val canvas2DContext: Canvas2DContext
) : (String, JSONArray) -> DrawStep {
    override fun invoke(method: String, data: JSONArray): DrawStep {
        return Canvas2DContext.CreateExtraAction
            .builder {
                // Only exact, case-sensitive names match; "lighter", for example, becomes ADD. A
                // missing argument, a misspelled name, or any operation not listed falls back to
                // SRC. SRC draws the source in place of the destination rather than over it.
                val type = when (data.optString(0)) {
                    "destination-atop" -> PorterDuff.Mode.DST_ATOP
                    "destination-in" -> PorterDuff.Mode.DST_IN
                    "destination-out" -> PorterDuff.Mode.DST_OUT
                    "destination-over" -> PorterDuff.Mode.DST_OVER
                    "darken" -> PorterDuff.Mode.DARKEN
                    "lighter" -> PorterDuff.Mode.ADD
                    "lighten" -> PorterDuff.Mode.LIGHTEN
                    "overlay" -> PorterDuff.Mode.OVERLAY
                    "source-atop" -> PorterDuff.Mode.SRC_ATOP
                    "source-in" -> PorterDuff.Mode.SRC_IN
                    "source-out" -> PorterDuff.Mode.SRC_OUT
                    "source-over" -> PorterDuff.Mode.SRC_OVER
                    "multiply" -> PorterDuff.Mode.MULTIPLY
                    "screen" -> PorterDuff.Mode.SCREEN
                    "xor" -> PorterDuff.Mode.XOR
                    else -> PorterDuff.Mode.SRC
                }
                // The mode is wrapped here, so each draw reuses this one PorterDuffXfermode.
                PorterDuffXfermode(type)
            }
            .onDraw { _, paint, mode ->
                paint.setXfermode(mode)
            }
            .createStep(canvas2DContext)
    }
}
