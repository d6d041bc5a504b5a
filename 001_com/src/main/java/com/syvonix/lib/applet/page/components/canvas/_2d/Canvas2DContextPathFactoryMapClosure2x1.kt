/*
 * Turns one scripted path call into a group of draw steps named after the method. The owner's
 * context parses the JSON arguments into steps, and a leading path step is added when the first
 * step is not "beginPath". When the steps hold a "state" action, a step that resets the canvas
 * matrix to the context scale is put first. The last step strokes the path using the last recorded
 * state's transform, then clears that state.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStepGroup

import org.json.JSONArray

internal class Canvas2DContextPathFactoryMapClosure2x1(private val owner: Canvas2DContextPathFactoryMapClosure2) : (String, JSONArray) -> DrawStepGroup {
    override fun invoke(method: String, data: JSONArray): DrawStepGroup {
        val stepList = ArrayList<DrawStep>(owner.context.parse(data))
        if (stepList.isNotEmpty()) {
            // Both insertions go to index 0, so when a state action is present, the matrix step
            // ends up ahead of the added path step.
            if (stepList[0].name != "beginPath") {
                stepList.add(0, owner.context.thePath(Canvas2DContextPathFactoryMapClosure2x1x1))
            }
            if (owner.context.hasAction(stepList, "state")) {
                Canvas2DContext.CreateExtraAction.builder(Canvas2DContextPathFactoryMapClosure2x1x2)
                    .onDraw { canvas, paint, t ->
                        canvas.getMatrix(t)
                        t.reset()
                        t.postScale(
                            owner.context.xScale,
                            owner.context.yScale
                        )
                        canvas.setMatrix(t)
                    }.createStep(owner.context)
                    .let {
                        stepList.add(0, it)
                    }
            }
            stepList.add(owner.context.thePath { canvas, paint, path ->
                val last = owner.context.onDrawStates.lastState
                if (last != null) {
                    val t = last.matrix
                    canvas.getMatrix(t)
                    t.reset()
                    // The scale and skew terms go in as given, then the context scale, then
                    // translation, multiplied by the context scale to stay in the same units.
                    t.setValues(floatArrayOf(last.scaleX, last.skewX, 0f, last.skewY, last.scaleY, 0f, 0f, 0f, 1f))
                    t.postScale(owner.context.xScale, owner.context.yScale)
                    // Example: translateX 10 with xScale 2 moves the drawing by 20.
                    t.postTranslate(
                        last.translateX * owner.context.xScale,
                        last.translateY * owner.context.yScale
                    )
                    canvas.setMatrix(t)
                }
                canvas.drawPath(path, paint.toStrokePaint())
                owner.context.onDrawStates.lastState = null
            })
        }
        // Empty data still yields a group, but it has no steps.
        return DrawStepGroup(stepList).also { group ->
            group.name = method
        }
    }
}
