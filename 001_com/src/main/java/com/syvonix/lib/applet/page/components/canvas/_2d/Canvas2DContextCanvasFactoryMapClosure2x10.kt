/*
 * Builds a step that replaces the canvas matrix with an affine transform taken from six numbers in
 * the JSON arguments, then multiplies in the context's size scale so the transform stays in
 * logical units. onCreateExtra packs the numbers and a new Matrix into a Transform, which onDraw
 * receives as t.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import android.graphics.Matrix
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

internal class Canvas2DContextCanvasFactoryMapClosure2x10(private val canvas2DContext: Canvas2DContext) :
    Function2<String, JSONArray, DrawStep> {
    override fun invoke(method: String, data: JSONArray): DrawStep {
        return canvas2DContext.newStep(object :
            Canvas2DContext.CreateExtraAction<Canvas2DContext.Transform>() {
            override fun onCreateExtra(): Canvas2DContext.Transform {
                // Positions 1 and 3 are passed swapped relative to their order in the array.
                return Canvas2DContext.Transform(
                    data.optDouble(0).toFloat(),
                    data.optDouble(3).toFloat(),
                    data.optDouble(2).toFloat(),
                    data.optDouble(1).toFloat(),
                    data.optDouble(4).toFloat(),
                    data.optDouble(5).toFloat(),
                    Matrix()
                )
            }

            override fun onDraw(
                canvas: Canvas,
                paint: MyPaint,
                t: Canvas2DContext.Transform
            ) {
                // Replaces the current matrix instead of combining with it
                val m = t.matrix
                m.reset()
                // setValues takes the 3x3 matrix row by row: scaleX, skewX, translateX, then
                // skewY, scaleY, translateY, then the perspective row 0, 0, 1; translation stays
                // zero here and is added after scaling.
                m.setValues(floatArrayOf(t.scaleX, t.skewX, 0f, t.skewY, t.scaleY, 0f, 0f, 0f, 1f))
                m.postScale(canvas2DContext.xScale, canvas2DContext.yScale)
                // postTranslate acts after postScale, so the offset is scaled by hand: with xScale
                // 3 and translateX 10, content moves 30 pixels.
                m.postTranslate(
                    t.translateX * canvas2DContext.xScale,
                    t.translateY * canvas2DContext.yScale
                )
                canvas.setMatrix(t.matrix)
            }
        })
    }
}
