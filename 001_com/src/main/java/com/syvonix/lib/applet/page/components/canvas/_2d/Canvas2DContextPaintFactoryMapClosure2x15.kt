/*
 * Builds a draw step that reads the first argument as a text baseline name and hands it to the
 * paint when drawn. The method name is unused.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

/**
 * 函数，设置文本基线对齐
 */
internal class Canvas2DContextPaintFactoryMapClosure2x15(
    private val canvas2DContext: Canvas2DContext
) : (String, JSONArray) -> DrawStep {
    override fun invoke(method: String, data: JSONArray): DrawStep {
        return Canvas2DContext.CreateExtraAction
            .builder {
                // optString returns an empty string instead of throwing when index 0 is missing.
                // That string is then passed on unchanged.
                data.optString(0)
            }
            .onDraw { _, paint, textBaseline ->
                paint.setTextBaseline(textBaseline)
            }
            .createStep(canvas2DContext)
    }
}
