/*
 * Builds the draw-step group for a clip call. It follows the shape of the fill group but ends in
 * canvas.clipPath instead of a fill. owner.clipPath is reset before parsing, and owner.isClipping
 * is true only while the data is parsed. The final step saves the canvas before clipping and
 * records the first save count in owner.clipSaveCount; later runs save again without changing that
 * count. That step also reads and clears owner.onDrawStates.lastState.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Matrix

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStepGroup

import java.util.ArrayList

import org.json.JSONArray

internal class Canvas2DContextPathFactoryMapClosure2x3(private val owner: Canvas2DContext) :
    (String, JSONArray) -> DrawStepGroup {
    override fun invoke(method: String, data: JSONArray): DrawStepGroup {
        val locker = owner
        // isClipping goes back to false before this method returns, so it covers parsing only, not
        // any later drawing of the steps.
        locker.isClipping = true
        locker.clipPath.reset()
        val steps = ArrayList(locker.parse(data))
        if (steps.isNotEmpty()) {
            if (owner.hasAction(steps, "state")) {
                steps.add(
                    0,
                    Canvas2DContext.CreateExtraAction.builder { Matrix() }
                        .onDraw { canvas, _, matrix ->
                            canvas.getMatrix(matrix)
                            matrix.reset()
                            matrix.postScale(owner.xScale, owner.yScale)
                            canvas.setMatrix(matrix)
                        }
                        .createStep(owner)
                )
            }
            // A close step is appended only when hasAction finds no closePath and the last step is
            // not named closePath.
            if (!owner.hasAction(steps, "closePath")) {
                if (steps.last().name != "closePath") {
                    steps.add(owner.thePath { _, _, path -> path.close() })
                }
            }
            steps.add(
                owner.thePath { canvas, _, path ->
                    val checkPoint = canvas.save()
                    // Remember the first save count so the clip can be restored later
                    if (owner.clipSaveCount < 0) {
                        owner.clipSaveCount = checkPoint
                    }
                    val state = owner.onDrawStates.lastState
                    if (state != null) {
                        val matrix = state.matrix
                        canvas.getMatrix(matrix)
                        matrix.reset()
                        matrix.setValues(floatArrayOf(state.scaleX, state.skewX, 0f, state.skewY, state.scaleY, 0f, 0f, 0f, 1f))
                        matrix.postScale(owner.xScale, owner.yScale)
                        matrix.postTranslate(
                            state.translateX * owner.xScale,
                            state.translateY * owner.yScale
                        )
                        canvas.setMatrix(matrix)
                    }
                    canvas.clipPath(path)
                    // Resetting after the clip leaves the path empty for whatever steps come next.
                    path.reset()
                    owner.onDrawStates.lastState = null
                }
            )
        }
        locker.isClipping = false
        val group = DrawStepGroup(steps)
        group.name = method
        return group
    }
}
