/*
 * Builds a draw step that sets the paint's stroke join from a line-join name given as the first
 * argument.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Paint
import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DContext.CreateExtraAction
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

internal class Canvas2DContextPaintFactoryMapClosure2x11(
    private val owner: Canvas2DContextPaintFactoryMapClosure2
) : (String, JSONArray) -> DrawStep {
    override fun invoke(p1: String, p2: JSONArray): DrawStep {
        return CreateExtraAction.builder {
            p2.optString(0)
        }.onDraw { canvas, paint, t ->
            if (Canvas2DContext.LINE_JOINS.contains(t)) {
                // Only names found in LINE_JOINS reach valueOf, which needs the upper-cased enum
                // constant name, for example "round" becomes ROUND; any other name leaves the
                // current join unchanged.
                paint.strokeJoin = Paint.Join.valueOf(t.uppercase())
            }
        }.createStep(owner.context)
    }
}
