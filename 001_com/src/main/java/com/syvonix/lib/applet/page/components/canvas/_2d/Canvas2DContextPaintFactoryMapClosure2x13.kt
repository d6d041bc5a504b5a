/*
 * Builds a draw step that puts a shadow layer on the paint, using x and y offsets, a blur radius
 * and an RGBA color array.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Color
import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DContext.CreateExtraAction
import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DContext.ShadowLayer
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

internal class Canvas2DContextPaintFactoryMapClosure2x13(
    private val owner: Canvas2DContextPaintFactoryMapClosure2
) : (String, JSONArray) -> DrawStep {
    override fun invoke(p1: String, p2: JSONArray): DrawStep {
        // data: [dx, dy, radius, [r, g, b, a]]
        return CreateExtraAction.builder {
            val dx = p2.optDouble(0).toFloat()
            val dy = p2.optDouble(1).toFloat()
            val radius = p2.optDouble(2).toFloat()
            val color = p2.getJSONArray(3)
            // Channels are read as integers in r, g, b, a order, and optInt gives 0 for a missing
            // one; Color.argb takes alpha first, so [255, 0, 0, 128] gives a half-transparent red.
            val r = color.optInt(0)
            val g = color.optInt(1)
            val b = color.optInt(2)
            val a = color.optInt(3)
            val co = Color.argb(a, r, g, b)
            // The values are packed into a ShadowLayer here and handed to setShadowLayer in
            // onDraw.
            ShadowLayer(radius, dx, dy, co)
        }.onDraw { canvas, paint, t ->
            paint.setShadowLayer(t.radius, t.dx, t.dy, t.shadowColor)
        }.createStep(owner.context)
    }
}
