/*
 * Builds an arcTo path step. Five JSON numbers are read in order into an ArcTo and come back as
 * x1, y1, x2, y2 and radius for addRoundCorner on the path. Missing or non-numeric entries read as
 * NaN through optDouble.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep

import org.json.JSONArray

internal class Canvas2DContextPathFactoryMapClosure2x11(private val owner: Canvas2DContextPathFactoryMapClosure2) : (String, JSONArray) -> DrawStep {
    override fun invoke(method: String, data: JSONArray): DrawStep {
        return owner.context.thePath({
            val x = data.optDouble(0).toFloat()
            val y = data.optDouble(1).toFloat()
            val w = data.optDouble(2).toFloat()
            val h = data.optDouble(3).toFloat()
            val r = data.optDouble(4).toFloat()
            Canvas2DContext.ArcTo(
                x, y, w, h, r
            )
        }, { canvas, paint, path, params ->
            path.addRoundCorner(
                params.x1,
                params.y1,
                params.x2,
                params.y2,
                params.radius
            )
        })
    }
}
