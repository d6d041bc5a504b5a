/*
 * Builds the draw-step group for a fill call. It parses the JSON data into steps and pads them so
 * the path both begins and closes, then appends a final step that fills the path. When any step is
 * a "state" action, a leading step first resets the canvas matrix to the plain owner scale. The
 * final step reads owner.onDrawStates.lastState, which transform steps set, and then clears it so
 * the transform applies to one fill only.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStepGroup

import java.util.ArrayList

import org.json.JSONArray

internal class Canvas2DContextPathFactoryMapClosure2x2(private val owner: Canvas2DContext) :
    (String, JSONArray) -> DrawStepGroup {
    override fun invoke(method: String, data: JSONArray): DrawStepGroup {
        // An empty parse skips all padding and yields a group with no steps, named after method.
        val steps = ArrayList(owner.parse(data))
        if (steps.isNotEmpty()) {
            if (steps[0].name != "beginPath") {
                steps.add(0, owner.thePath(Canvas2DContextPathFactoryMapClosure2x2x1))
            }
            if (owner.hasAction(steps, "state")) {
                // This is inserted at index 0 after the beginPath check, so the matrix reset runs
                // before the begin step.
                steps.add(
                    0,
                    Canvas2DContext.CreateExtraAction.builder(Canvas2DContextPathFactoryMapClosure2x2x2)
                        .onDraw { canvas, _, matrix ->
                            canvas.getMatrix(matrix)
                            matrix.reset()
                            matrix.postScale(owner.xScale, owner.yScale)
                            canvas.setMatrix(matrix)
                        }
                        .createStep(owner)
                )
            }
            if (steps.last().name != "closePath") {
                steps.add(owner.thePath(Canvas2DContextPathFactoryMapClosure2x2x4))
            }
            steps.add(
                owner.thePath { canvas, paint, path ->
                    val state = owner.onDrawStates.lastState
                    if (state != null) {
                        val matrix = state.matrix
                        canvas.getMatrix(matrix)
                        matrix.reset()
                        // Order matters: scale and skew terms, then the owner scale, then translate;
                        // translation is multiplied by the owner scale so it lands in device pixels.
                        matrix.setValues(floatArrayOf(state.scaleX, state.skewX, 0f, state.skewY, state.scaleY, 0f, 0f, 0f, 1f))
                        // Example: with scaleX 2, owner xScale 3 and translateX 10, x = 5 maps to
                        // 5*2*3 + 10*3 = 60.
                        matrix.postScale(owner.xScale, owner.yScale)
                        matrix.postTranslate(
                            state.translateX * owner.xScale,
                            state.translateY * owner.yScale
                        )
                        canvas.setMatrix(matrix)
                    }
                    canvas.drawPath(path, paint.toFillPaint())
                    owner.onDrawStates.lastState = null
                }
            )
        }
        val group = DrawStepGroup(steps)
        group.name = method
        return group
    }
}
