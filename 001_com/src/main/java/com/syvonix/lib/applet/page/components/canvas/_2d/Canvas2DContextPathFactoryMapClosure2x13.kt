/*
 * Builds a quadratic curve path step. Four JSON numbers (control point, then end point) are packed
 * into a QuadraticCurveTo and handed to Path.quadTo, which curves from the path's last point.
 * Missing or non-numeric entries become NaN through optDouble.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep

import org.json.JSONArray

internal class Canvas2DContextPathFactoryMapClosure2x13(private val owner: Canvas2DContextPathFactoryMapClosure2) : (String, JSONArray) -> DrawStep {
    override fun invoke(method: String, data: JSONArray): DrawStep {
        return owner.context.thePath({
            val cpx = data.optDouble(0).toFloat()
            val cpy = data.optDouble(1).toFloat()
            val x = data.optDouble(2).toFloat()
            val y = data.optDouble(3).toFloat()
            Canvas2DContext.QuadraticCurveTo(
                cpx, cpy, x, y
            )
        }, { canvas, paint, path, params ->
            path.quadTo(
                params.cpx,
                params.cpy,
                params.x,
                params.y
            )
        })
    }
}
