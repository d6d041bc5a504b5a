/*
 * Builds a step that draws an image described by the JSON arguments through an ImageDrawAction.
 * execute is started before newStep wraps the action, and its callback logs and invalidates the
 * context so the canvas is redrawn; onDrawImage then copies the bitmap's source rectangle into the
 * destination rectangle.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import com.syvonix.lib.applet.page.components.canvas._2d.step.ImageDrawAction
import org.json.JSONArray

internal class Canvas2DContextCanvasFactoryMapClosure2x12(private val canvas2DContext: Canvas2DContext) :
    Function2<String, JSONArray, DrawStep> {
    override fun invoke(method: String, data: JSONArray): DrawStep {
        val action = object : ImageDrawAction(
            canvas2DContext.context,
            data
        ) {
            override fun onDrawImage(
                canvas: Canvas,
                result: Bitmap,
                srcRect: Rect,
                dstRectF: RectF,
                paint: MyPaint
            ) {
                // Logs the canvas id and method name so each image draw can be matched to its
                // command.
                FLog.d(
                    "Canvas2DContext",
                    "onDrawImage(" + canvas2DContext.iCanvas.canvasId + " - " + method + ")"
                )
                // drawBitmap scales the srcRect region of the bitmap to fill dstRectF, using the
                // image form of the current paint.
                canvas.drawBitmap(
                    result,
                    srcRect,
                    dstRectF,
                    paint.toImagePaint()
                )
            }
        }
        action.execute(canvas2DContext.context) {
            FLog.d(
                "Canvas2DContext",
                "execute(" + canvas2DContext.iCanvas.canvasId + " - " + method + ")"
            )
            canvas2DContext.invalidate()
        }
        return canvas2DContext.newStep(action)
    }
}
