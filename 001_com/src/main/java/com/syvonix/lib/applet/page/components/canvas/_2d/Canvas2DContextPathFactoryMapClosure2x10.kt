/*
 * Builds an arc path step from JSON arguments: centre, radius, start and end angles (converted
 * with toDegrees) and a counterclockwise flag. The first block works out a signed sweep and packs
 * it into an Arc. The second block adds that arc to the path with arcTo.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep

import org.json.JSONArray

import kotlin.math.abs

internal class Canvas2DContextPathFactoryMapClosure2x10(private val owner: Canvas2DContextPathFactoryMapClosure2) : (String, JSONArray) -> DrawStep {
    override fun invoke(method: String, data: JSONArray): DrawStep {
        return owner.context.thePath({
            val x = data.optDouble(0).toFloat()
            val y = data.optDouble(1).toFloat()
            val r = data.optDouble(2).toFloat()
            val st = data.optDouble(3) % 360
            val et = data.optDouble(4) % 360
            val counterclockwise = data.optBoolean(5)
            val startDegrees = Math.toDegrees(st).toFloat()
            val endDegrees = Math.toDegrees(et).toFloat()
            val delta = (endDegrees - startDegrees)
            var sweepDegrees = 0f
            // Whole turns keep their direction; counterclockwise sweeps become negative
            if (delta != 0f) {
                // remainder is delta brought into [0, 360). Examples: 0° to 90° clockwise gives
                // 90, and counterclockwise gives 90 - 360 = -270. 90° to 0° clockwise gives
                // remainder 270.
                val remainder = ((delta % 360f) + 360f) % 360f
                sweepDegrees = if (remainder == 0f) {
                    if (counterclockwise) -360f else 360f
                } else {
                    if (counterclockwise) remainder - 360f else if (delta > 0f) delta else remainder
                }
            }
            Canvas2DContext.Arc(
                x, y, r, startDegrees, sweepDegrees
            )
        }, { canvas, paint, path, params ->
            // A full-circle sweep is drawn as two half arcs
            if (abs(params.sweepDegrees) % 360 == 0f) {
                val halfSweep = params.sweepDegrees / 2
                // forceMoveTo is false, so arcTo joins the current point to the arc's start with a
                // line.
                path.arcTo(
                    params.rect,
                    params.startDegrees,
                    halfSweep,
                    false
                )
                path.arcTo(
                    params.rect,
                    params.startDegrees + halfSweep,
                    halfSweep,
                    false
                )
            } else {
                path.arcTo(
                    params.rect,
                    params.startDegrees,
                    params.sweepDegrees,
                    false
                )
            }
        })
    }
}
