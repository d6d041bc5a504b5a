/*
 * Builds a cubic Bézier path step. Six JSON numbers (first control point, second control point,
 * then end point) go into a BezierCurveTo, whose fields are passed to Path.cubicTo. The curve
 * starts at the path's last point, or at (0,0) when the contour has none. Missing entries read as
 * NaN.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep

import org.json.JSONArray

internal class Canvas2DContextPathFactoryMapClosure2x12(private val owner: Canvas2DContextPathFactoryMapClosure2) : (String, JSONArray) -> DrawStep {
    override fun invoke(method: String, data: JSONArray): DrawStep {
        return owner.context.thePath({
            val cp1x = data.optDouble(0).toFloat()
            val cp1y = data.optDouble(1).toFloat()
            val cp2x = data.optDouble(2).toFloat()
            val cp2y = data.optDouble(3).toFloat()
            val x = data.optDouble(4).toFloat()
            val y = data.optDouble(5).toFloat()
            Canvas2DContext.BezierCurveTo(
                cp1x, cp1y, cp2x, cp2y, x, y
            )
        }, { canvas, paint, path, params ->
            path.cubicTo(
                params.cp1x,
                params.cp1y,
                params.cp2x,
                params.cp2y,
                params.x,
                params.y
            )
        })
    }
}
