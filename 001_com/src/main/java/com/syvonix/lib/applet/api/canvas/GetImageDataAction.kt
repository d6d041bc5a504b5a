/*
 * Reads a rectangle of a canvas host's pixels and returns them base64-encoded, with the bitmap's
 * width and height, in a success response for the event. Any Throwable becomes a failure string
 * that carries the method and the error message.
 */
package com.syvonix.lib.applet.api.canvas

import android.util.Base64
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.canvas2.CanvasHost
import org.json.JSONObject

internal class GetImageDataAction(
    private val params: JSONObject,
    private val event: String,
    private val method: String
) : (CanvasHost) -> String {

    override fun invoke(it: CanvasHost): String {
        return try {
            val x = params.optInt("x", 0)
            val y = params.optInt("y", 0)
            // Width and height default to 0 when missing.
            val width = params.optInt("width", 0)
            val height = params.optInt("height", 0)
            val imageData = it.canvasContext.createImageData(x, y, width, height)
            val buffer = imageData.data
            // Rewinding makes the copy start at position 0 and cover every byte up to the limit,
            // even if the buffer was read before.
            buffer.rewind()
            val bytes = ByteArray(buffer.limit())
            buffer.get(bytes)
            val base64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
            val resp = apiOk(event)
            val data = JSONObject()
                .put("data", base64)
                .put("width", imageData.bitmap.width)
                .put("height", imageData.bitmap.height)
            resp.put("data", data).toString()
        } catch (e: Throwable) {
            e.printStackTrace()
            apiFailString(event, "$method - ${e.message}")
        }
    }
}
