/*
 * Turns a command's JSON arguments into a draw step that sets the paint's stroke style.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DContext.CreateExtraAction
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import com.syvonix.lib.applet.page.components.canvas._2d.style.Style
import org.json.JSONArray

internal class Canvas2DContextPaintFactoryMapClosure2x1(
    private val owner: Canvas2DContextPaintFactoryMapClosure2
) : (String, JSONArray) -> DrawStep {
    override fun invoke(p1: String, p2: JSONArray): DrawStep {
        // The builder block makes a Style from the arguments, onDraw applies it to the paint as
        // the stroke style, and onRecycle frees that same Style through its recycle method.
        return CreateExtraAction.builder {
            Style.create(owner.context, p2)
        }
            .onDraw { canvas, paint, style ->
                style.setStrokeStyle(owner.context.context, paint)
            }
            .onRecycle {
                it.recycle()
            }
            .createStep(owner.context)
    }
}
