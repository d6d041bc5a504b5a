/*
 * Turns a width and height from the JSON arguments into a step that, when drawn, clears the canvas
 * and rescales it so that this logical size fills the canvas's pixel size. The ratios are kept in
 * xScale and yScale on the shared context, where the transform steps read them.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

internal class Canvas2DContextCanvasFactoryMapClosure2x1(private val canvas2DContext: Canvas2DContext) :
    Function2<String, JSONArray, DrawStep> {
    override fun invoke(method: String, data: JSONArray): DrawStep {
        return canvas2DContext.newStep(object : Canvas2DContext.SizeChangeAction() {
            override fun onPrepare(paint: MyPaint, size: Canvas2DContext.SizeF) {
                // Index 0 is the width and index 1 the height; optDouble gives NaN for a missing
                // or non-numeric entry.
                size.setSize(data.optDouble(0).toFloat(), data.optDouble(1).toFloat())
            }

            override fun onDraw(canvas: Canvas, paint: MyPaint, size: Canvas2DContext.SizeF) {
                // A zero side would divide by zero below, so such a size leaves the canvas and the
                // stored scales as they were.
                if (size.width != 0f && size.height != 0f) {
                    canvas.clear()
                    // Undo the previous scale before applying the one for the new size
                    canvas.scale(
                        1f / canvas2DContext.xScale,
                        1f / canvas2DContext.yScale
                    )
                    // Example: a 1080-pixel-wide canvas with width 360 gives xScale 3, so logical
                    // x 100 lands at pixel 300.
                    canvas2DContext.xScale = canvas.width / size.width
                    canvas2DContext.yScale = canvas.height / size.height
                    canvas.scale(
                        canvas2DContext.xScale,
                        canvas2DContext.yScale
                    )
                }
            }
        })
    }
}
