/*
 * Builds a draw step that converts the first argument with getColorChannel. At draw time it passes
 * the result to the paint as the global alpha.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.modules.ext.getColorChannel
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

/**
 * 函数，设置透明度
 */
internal class Canvas2DContextPaintFactoryMapClosure2x16(
    private val canvas2DContext: Canvas2DContext
) : (String, JSONArray) -> DrawStep {
    override fun invoke(method: String, data: JSONArray): DrawStep {
        return Canvas2DContext.CreateExtraAction
            .builder {
                // Whatever getColorChannel returns becomes the alpha value that onDraw receives
                // and forwards to setGlobalAlpha.
                data.getColorChannel(0)
            }
            .onDraw { _, paint, alpha ->
                paint.setGlobalAlpha(alpha)
            }
            .createStep(canvas2DContext)
    }
}
