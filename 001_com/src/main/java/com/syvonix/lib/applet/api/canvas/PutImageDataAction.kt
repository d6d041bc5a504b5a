/*
 * Posts a putImageData call for the canvas' 2D context to the main thread and returns success
 * right away, without waiting for the draw.
 */
package com.syvonix.lib.applet.api.canvas

import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DContext
import com.syvonix.lib.applet.utils.MainThreadHandler
import org.json.JSONObject

internal class PutImageDataAction(
    private val canvasModule: CanvasModule,
    private val params: JSONObject,
    private val width: Int,
    private val height: Int,
    private val canvasId: String,
    private val bytes: ByteArray,
    private val event: String
) : () -> String {
    override fun invoke(): String {
        val x = params.optDouble("x").orDefault(0.0).toFloat()
        val y = params.optDouble("y").orDefault(0.0).toFloat()
        val dirtyX = params.optInt("dirtyX", 0)
        val dirtyY = params.optInt("dirtyY", 0)
        // The dirty rectangle defaults to the rest of the image from the dirty origin. For
        // example, width 100 with dirtyX 20 gives a dirtyWidth of 80.
        val dirtyWidth = params.optInt("dirtyWidth", width - dirtyX)
        val dirtyHeight = params.optInt("dirtyHeight", height - dirtyY)
        MainThreadHandler.getInstance().post {
            canvasModule.callCanvasContext(canvasId) { context: Canvas2DContext ->
                context.putImageData(
                    bytes,
                    width,
                    height,
                    x,
                    y,
                    dirtyX,
                    dirtyY,
                    dirtyWidth,
                    dirtyHeight
                )
            }
        }
        // Success is returned before the posted block runs, so it does not confirm that the canvas
        // was found or drawn.
        return apiOk(event).toString()
    }
}
