/*
 * Turns a paint command into a draw step: one helper builds a value from the arguments, and
 * another applies it when the step is drawn. The method name is ignored.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

internal class Canvas2DContextPaintFactoryMapClosure2x14(
    private val canvas2DContext: Canvas2DContext
) : (String, JSONArray) -> DrawStep {
    override fun invoke(method: String, data: JSONArray): DrawStep {
        return Canvas2DContext.CreateExtraAction
            .builder(Canvas2DContextPaintFactoryMapClosure2x14x1(data))
            .onDraw(Canvas2DContextPaintFactoryMapClosure2x14x2)
            .createStep(canvas2DContext)
    }
}
