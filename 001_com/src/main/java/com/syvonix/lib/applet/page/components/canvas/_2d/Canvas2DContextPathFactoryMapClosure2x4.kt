/*
 * Creates a transform step whose parameters come from the numeric fields a to f of the first
 * object in data.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep

import org.json.JSONArray

internal class Canvas2DContextPathFactoryMapClosure2x4(private val owner: Canvas2DContext) :
    (String, JSONArray) -> DrawStep {
    override fun invoke(method: String, data: JSONArray): DrawStep {
        val step = owner.thePath(
            {
                // These values are read when this lambda runs. A missing key gives NaN from
                // optDouble, and a missing or non-object first entry throws.
                val stateObj = data.getJSONObject(0)
                val a = stateObj.optDouble("a").toFloat()
                val b = stateObj.optDouble("b").toFloat()
                val c = stateObj.optDouble("c").toFloat()
                val d = stateObj.optDouble("d").toFloat()
                val e = stateObj.optDouble("e").toFloat()
                val f = stateObj.optDouble("f").toFloat()
                // The arguments go in the order a, d, c, b, e, f, so b and d trade places; keep
                // this in step with State's constructor.
                Canvas2DContext.State(a, d, c, b, e, f)
            },
            { _, _, path, params ->
                // Apply the previous transform to the path, then keep the new one
                val state = owner.onDrawStates.lastState
                if (state != null) {
                    path.transform(state.matrix)
                }
                owner.onDrawStates.lastState = params
            }
        )
        step.name = method
        return step
    }
}
