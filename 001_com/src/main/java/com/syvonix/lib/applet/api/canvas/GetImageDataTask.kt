/*
 * Fetches pixel data from a canvas' 2D context on the main thread, returns it base64-encoded with
 * its width and height, and blocks the calling thread until the read finishes. Both width and
 * height must be present in params. If either is missing, a failure string is returned and the
 * canvas is not touched.
 */
package com.syvonix.lib.applet.api.canvas

import android.util.Base64
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.modules.ext.hasAll
import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DContext
import com.syvonix.lib.applet.utils.MainThreadHandler
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask
import org.json.JSONObject

internal class GetImageDataTask(
    private val canvasModule: CanvasModule,
    private val params: JSONObject,
    private val canvasId: String,
    private val event: String,
    private val method: String
) : () -> String {

    override fun invoke(): String {
        val x = params.optInt("x", 0)
        val y = params.optInt("y", 0)
        return if (params.hasAll("width", "height")) {
            val width = params.optInt("width")
            val height = params.optInt("height")
            // The canvas has to be read on the main thread; wait for the result here.
            val future = FutureTask(Callable {
                canvasModule.callCanvasContext(canvasId) { context: Canvas2DContext ->
                    context.getImageData(x, y, width, height)
                }!!
            })
            MainThreadHandler.getInstance().post(future)
            // Blocks until the main thread has run the task. Calling invoke on the main thread
            // itself would wait forever, because the posted task could never run.
            val imageData = future.get()
            val base64 = Base64.encodeToString(imageData.bytes, Base64.NO_WRAP)
            val resp = apiOk(event)
            val data = JSONObject()
                .put("data", base64)
                .put("width", imageData.width)
                .put("height", imageData.height)
            resp.put("data", data).toString()
        } else {
            apiFailString(event, "$method - No width or height")
        }
    }
}
