/*
 * Builds a draw step that sets the paint's stroke width from the first argument.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

/**
 * 函数，设置边框的宽度
 */
internal class Canvas2DContextPaintFactoryMapClosure2x3(
    private val canvas2DContext: Canvas2DContext
) : (String, JSONArray) -> DrawStep {
    override fun invoke(method: String, data: JSONArray): DrawStep {
        return Canvas2DContext.CreateExtraAction
            .builder {
                // optDouble gives NaN when the argument is missing or not numeric. That NaN
                // reaches setStrokeWidth as Float.NaN.
                data.optDouble(0).toFloat()
            }
            .onDraw { _, paint, strokeWidth ->
                paint.setStrokeWidth(strokeWidth)
            }
            .createStep(canvas2DContext)
    }
}
