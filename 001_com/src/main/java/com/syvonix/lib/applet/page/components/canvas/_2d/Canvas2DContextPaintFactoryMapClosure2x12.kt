/*
 * Builds a draw step that sets the paint's stroke miter limit from the first argument.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DContext.CreateExtraAction
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

internal class Canvas2DContextPaintFactoryMapClosure2x12(
    private val owner: Canvas2DContextPaintFactoryMapClosure2
) : (String, JSONArray) -> DrawStep {
    override fun invoke(p1: String, p2: JSONArray): DrawStep {
        return CreateExtraAction.builder {
            // optDouble yields NaN when the first element is missing or not numeric, and that
            // value goes to strokeMiter unchanged.
            p2.optDouble(0).toFloat()
        }.onDraw { canvas, paint, t ->
            paint.strokeMiter = t
        }.createStep(owner.context)
    }
}
