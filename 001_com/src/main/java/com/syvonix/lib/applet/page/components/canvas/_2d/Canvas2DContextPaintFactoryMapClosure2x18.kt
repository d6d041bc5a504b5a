/*
 * Answers every paint method routed here with a step built from UnsupportedAction. That action
 * carries the method name and raw arguments.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

internal class Canvas2DContextPaintFactoryMapClosure2x18(
    private val canvas2DContext: Canvas2DContext
) : (String, JSONArray) -> DrawStep {
    override fun invoke(method: String, data: JSONArray): DrawStep {
        return canvas2DContext.newStep(Canvas2DContext.UnsupportedAction(method, data))
    }
}
