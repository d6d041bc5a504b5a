/*
 * Builds a step that erases a rectangle of the canvas to fully transparent pixels.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.RectF
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

internal class Canvas2DContextCanvasFactoryMapClosure2x2(private val canvas2DContext: Canvas2DContext) :
    Function2<String, JSONArray, DrawStep> {
    override fun invoke(method: String, data: JSONArray): DrawStep {
        return canvas2DContext.newStep(object : Canvas2DContext.CreateExtraAction<RectF>() {
            override fun onCreateExtra(): RectF {
                val left = data.optDouble(0).toFloat()
                val top = data.optDouble(1).toFloat()
                val width = data.optDouble(2).toFloat()
                val height = data.optDouble(3).toFloat()
                // The arguments hold x, y, width and height, while RectF wants edges: [10, 20, 30,
                // 40] becomes left 10, top 20, right 40, bottom 60.
                return RectF(left, top, left + width, top + height)
            }

            override fun onDraw(canvas: Canvas, paint: MyPaint, t: RectF) {
                // save and restore confine the clip to this step, so later steps draw unclipped.
                canvas.save()
                canvas.clipRect(t)
                // CLEAR mode zeroes every pixel inside the clip, including its alpha.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                canvas.restore()
            }
        })
    }
}
