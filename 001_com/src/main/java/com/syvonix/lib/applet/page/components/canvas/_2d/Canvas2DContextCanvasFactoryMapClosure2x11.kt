package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import android.graphics.Matrix
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

/**
 * Same argument order as the replacing variant, but this step combines the transform with the
 * current canvas matrix.
 */
internal class Canvas2DContextCanvasFactoryMapClosure2x11(private val canvas2DContext: Canvas2DContext) :
    Function2<String, JSONArray, DrawStep> {
    override fun invoke(method: String, data: JSONArray): DrawStep {
        return canvas2DContext.newStep(object :
            Canvas2DContext.CreateExtraAction<Canvas2DContext.Transform>() {
            override fun onCreateExtra(): Canvas2DContext.Transform {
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
                // Combines with the current matrix
                canvas.getMatrix(t.matrix)
                val m = t.matrix
                // Scale is not multiplied by xScale and yScale here, since the matrix read from
                // the canvas already carries them.
                // Translation is pre-applied in local space, so the canvas matrix supplies the
                // size scale.
                m.preTranslate(
                    t.translateX,
                    t.translateY
                )
                m.preConcat(Matrix().apply { setValues(floatArrayOf(t.scaleX, t.skewX, 0f, t.skewY, t.scaleY, 0f, 0f, 0f, 1f)) })
                canvas.setMatrix(t.matrix)
            }
        })
    }
}
