/*
 * Turns a dash list and a phase into a draw step that either sets a DashPathEffect on the paint or
 * clears its path effect.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.DashPathEffect
import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DContext.CreateExtraAction
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

internal class Canvas2DContextPaintFactoryMapClosure2x10(
    private val owner: Canvas2DContextPaintFactoryMapClosure2
) : (String, JSONArray) -> DrawStep {
    override fun invoke(p1: String, p2: JSONArray): DrawStep {
        // data: [[intervals...], phase]
        return CreateExtraAction.builder {
            // getJSONArray throws if the first element is not an array, while optDouble turns
            // missing or non-numeric entries into NaN.
            val segements = p2.getJSONArray(0)
            val fs = FloatArray(segements.length()) {
                segements.optDouble(it).toFloat()
            }
            // For example, the intervals [5, 10, 15] become six entries, so on and off lengths
            // keep alternating, and an empty list makes onDraw set pathEffect to null.
            val phase = p2.optDouble(1).toFloat()
            // An empty list holds no effect, which clears the dash; an odd list is repeated once.
            listOfNotNull(if (fs.isEmpty()) null else DashPathEffect(if (fs.size % 2 == 1) fs + fs else fs, phase))
        }.onDraw { canvas, paint, t ->
            paint.pathEffect = t.firstOrNull()
        }.createStep(owner.context)
    }
}
