package com.syvonix.lib.applet.canvas.context

import com.syvonix.lib.applet.canvas.ops.CanvasContext
import com.syvonix.lib.applet.canvas2.CanvasHost
import com.syvonix.lib.applet.canvas3.CanvasPainter2D
import com.syvonix.lib.applet.render.bitmap.CanvasSnapshot
import org.json.JSONArray
import org.json.JSONObject

/**
 * The 2D context of a web page's canvas: draws through the painter on its host's canvas; image data is read back
 * with cropBitmap, which a host that keeps its pixels (the offscreen canvas) provides.
 */
internal open class WebCanvasContext2D(private val host: CanvasHost) : CanvasContext by CanvasPainter2D(host) {

    /** The on-screen canvas draws on a surface, which cannot be read back. */
    open fun cropBitmap(x: Int, y: Int, width: Int, height: Int): CanvasSnapshot {
        throw UnsupportedOperationException("canvas ${host.canvasId} cannot be read back")
    }

    override fun createImageData(x: Int, y: Int, width: Int, height: Int): CanvasSnapshot {
        return cropBitmap(x, y, width, height)
    }

    /**
     * The image data of the rectangle the params give (x, y, width, height), as the web's ImageData: its width,
     * height and the RGBA bytes of each pixel, row by row.
     */
    override fun toJson(params: JSONObject): String? {
        val snapshot = cropBitmap(params.optInt("x"), params.optInt("y"), params.optInt("width"), params.optInt("height"))
        val bitmap = snapshot.bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val data = JSONArray()
        for (p in pixels) {
            data.put((p shr 16) and 0xff).put((p shr 8) and 0xff).put(p and 0xff).put((p ushr 24) and 0xff)
        }
        return JSONObject().put("width", bitmap.width).put("height", bitmap.height).put("data", data).toString()
    }
}
