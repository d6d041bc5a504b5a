package com.syvonix.lib.applet.canvas.context

import com.syvonix.lib.applet.api.canvas.CanvasDrawActions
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

    /** The actions drawn since the canvas was last cleared, drawn again when its surface is made anew. */
    private val drawnActions = JSONArray()
    private var surfaceRecreated = false

    /**
     * Draws a drawCanvas batch: without "reserve" the canvas is cleared first. The error message of the first
     * action that failed, or null.
     */
    fun applyActions(param: JSONObject): String? {
        val actions = param.optJSONArray("actions") ?: return "actions is null"
        if (!param.optBoolean("reserve", false)) {
            while (drawnActions.length() > 0) drawnActions.remove(0)
            reset()
            clearRect(0f, 0f, host.logicSize.width, host.logicSize.height)
        }
        for (i in 0 until actions.length()) drawnActions.put(actions.opt(i))
        return CanvasDrawActions.apply(this, actions)
    }

    /** applyActions, then shows what was drawn. */
    fun draw(param: JSONObject): String? {
        val error = applyActions(param)
        host.flush()
        return error
    }

    fun setSurfaceRecreated(recreated: Boolean) {
        surfaceRecreated = recreated
    }

    /** After the surface was made anew, draws again what had been drawn on it. */
    fun redraw() {
        if (!surfaceRecreated) return
        surfaceRecreated = false
        CanvasDrawActions.apply(this, drawnActions)
        host.flush()
    }

    /** The canvas changed size: its picture is drawn again at the new size. */
    fun onSizeChanged() {
        setSurfaceRecreated(true)
        reset()
        redraw()
    }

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
