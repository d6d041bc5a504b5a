/*
 * Builds a draw step for the fill style. Style.create turns the arguments into a style, which sets
 * the fill on the paint at draw time. The style is recycled when the step is.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import com.syvonix.lib.applet.page.components.canvas._2d.style.Style
import org.json.JSONArray

/**
 * 函数，设置填充的颜色
 */
internal class Canvas2DContextPaintFactoryMapClosure2x2(
    private val canvas2DContext: Canvas2DContext
) : (String, JSONArray) -> DrawStep {
    override fun invoke(method: String, data: JSONArray): DrawStep {
        return Canvas2DContext.CreateExtraAction
            .builder {
                // The whole argument array goes to Style.create, so any style form it accepts can
                // be used.
                Style.create(canvas2DContext, data)
            }
            .onDraw { _, paint, style ->
                style.setFillStyle(canvas2DContext.context, paint)
            }
            .onRecycle { style ->
                style.recycle()
            }
            .createStep(canvas2DContext)
    }
}
