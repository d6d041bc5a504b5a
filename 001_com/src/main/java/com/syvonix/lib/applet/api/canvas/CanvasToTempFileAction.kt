/*
 * Reads the crop rectangle, output size, file type and quality from the request and asks a 2D
 * canvas context to write that region into the module's writable temp directory. Success is
 * reported through a TempFileCallback built from this action. Errors go to the callback's onFail
 * as a failure response for the event.
 */
package com.syvonix.lib.applet.api.canvas

import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DContext
import org.json.JSONObject
import kotlin.math.roundToInt

internal class CanvasToTempFileAction(
    private val canvasModule: CanvasModule,
    private val params: JSONObject,
    val callback: ICallback?,
    val event: String
) : (Canvas2DContext) -> Unit {
    override fun invoke(canvasContext: Canvas2DContext) {
        saveToTempFile(canvasContext)
    }

    private fun saveToTempFile(canvasContext: Canvas2DContext) {
        val tmpFilesDir = canvasModule.tempDirProvider.dirForWrite
        val x = params.optDouble("x").orDefault(0.0).toFloat()
        val y = params.optDouble("y").orDefault(0.0).toFloat()
        // The fallback width runs from x to the canvas' right edge, so widthDp 300 and x 50 give
        // 250. Height is derived from y in the same way.
        val width = params.optDouble("width").orDefault(canvasContext.iCanvas.widthDp - x).toFloat()
        val height = params.optDouble("height").orDefault(canvasContext.iCanvas.heightDp - y).toFloat()
        // When destWidth or destHeight is not given, -1 is passed on in its place.
        val destWidth = params.optDouble("destWidth").orDefault(-1).roundToInt()
        val destHeight = params.optDouble("destHeight").orDefault(-1).roundToInt()
        val fileType = params.optString("fileType", "png")
        val quality = params.optDouble("quality", 1.0).toFloat()

        canvasContext.canvasToTempFilePath(
            tmpFilesDir,
            x, y,
            width,
            height,
            destWidth,
            destHeight,
            fileType,
            quality,
            TempFileCallback(this),
            { error ->
                callback?.onFail(
                    apiFail(
                        event,
                        error.message.orDefault { "Unknown error(${error.javaClass.name})" }
                    )
                )
            })
    }
}
