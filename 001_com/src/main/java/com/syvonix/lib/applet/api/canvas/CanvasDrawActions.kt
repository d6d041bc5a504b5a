package com.syvonix.lib.applet.api.canvas

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64
import com.syvonix.lib.applet.canvas.context.WebCanvasContext2D
import com.syvonix.lib.applet.canvas.ops.CanvasContext
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.render.bitmap.CanvasSnapshot
import org.json.JSONArray
import org.json.JSONObject

/**
 * Carries out a drawCanvas batch ({"actions": [{"method", "data"}, ...], "reserve"}) on a canvas host's context:
 * the method names and their data are those Canvas2DContext's step factories read; a method this context has no
 * call for (gradient or pattern styles, images by path) is logged and skipped.
 */
internal object CanvasDrawActions {
    private const val TAG = "CanvasDrawActions"

    /** Draws [actions] in order; the first action's error message, or null when all were drawn. */
    fun apply(context: CanvasContext, actions: JSONArray): String? {
        var error: String? = null
        for (i in 0 until actions.length()) {
            val action = actions.optJSONObject(i) ?: continue
            val method = action.optString("method")
            val data = action.optJSONArray("data") ?: JSONArray()
            try {
                if (!applyOne(context, method, data)) FLog.d(TAG, "unsupported canvas method $method")
            } catch (e: Exception) {
                FLog.e(TAG, "canvas method $method failed", e)
                if (error == null) error = "$method: ${e.message}"
            }
        }
        return error
    }

    private fun JSONArray.f(i: Int): Float = optDouble(i, 0.0).toFloat()

    private fun color(style: JSONArray): String? {
        if (style.optString(0) != "normal") return null
        val c = style.optJSONArray(1) ?: return null
        val argb = Color.argb(c.optInt(3, 255), c.optInt(0), c.optInt(1), c.optInt(2))
        return String.format("#%02x%02x%02x%02x", Color.red(argb), Color.green(argb), Color.blue(argb), Color.alpha(argb))
    }

    private fun applyOne(c: CanvasContext, method: String, d: JSONArray): Boolean {
        when (method) {
            "setFillStyle" -> c.setFillStyle(color(d) ?: return false)
            "setStrokeStyle" -> c.setStrokeStyle(color(d) ?: return false)
            "setLineWidth" -> c.lineWidth = d.f(0)
            "setMiterLimit" -> c.miterLimit = d.f(0)
            "setLineCap" -> c.lineCap = d.optString(0)
            "setLineJoin" -> c.lineJoin = d.optString(0)
            "setTextAlign" -> c.textAlign = d.optString(0)
            "setTextBaseline" -> c.textBaseline = d.optString(0)
            "setGlobalAlpha" -> c.globalAlpha = d.optDouble(0, 255.0).toFloat() / 255
            "setFont" -> c.setFont(d.optString(0))
            "save" -> c.save()
            "restore" -> c.restore()
            "translate" -> c.translate(d.f(0), d.f(1))
            "scale" -> c.scale(d.f(0), d.f(1))
            "rotate" -> c.rotate(d.f(0))
            "transform" -> c.transform(d.f(0), d.f(1), d.f(2), d.f(3), d.f(4), d.f(5))
            "setTransform" -> c.setTransform(d.f(0), d.f(1), d.f(2), d.f(3), d.f(4), d.f(5))
            "beginPath" -> c.beginPath()
            "closePath" -> c.closePath()
            "moveTo" -> c.moveTo(d.f(0), d.f(1))
            "lineTo" -> c.lineTo(d.f(0), d.f(1))
            "rect" -> c.rect(d.f(0), d.f(1), d.f(2), d.f(3))
            "arc" -> c.arc(d.f(0), d.f(1), d.f(2), d.f(3), d.f(4), d.optBoolean(5))
            "arcTo" -> c.arcTo(d.f(0), d.f(1), d.f(2), d.f(3), d.f(4))
            "quadraticCurveTo" -> c.quadraticCurveTo(d.f(0), d.f(1), d.f(2), d.f(3))
            "bezierCurveTo" -> c.bezierCurveTo(d.f(0), d.f(1), d.f(2), d.f(3), d.f(4), d.f(5))
            "fillPath" -> c.fill()
            "strokePath" -> c.stroke()
            "clip" -> c.clip()
            "clearRect" -> c.clearRect(d.f(0), d.f(1), d.f(2), d.f(3))
            "fillText" -> c.fillText(d.optString(0), d.f(1), d.f(2))
            "strokeText" -> c.strokeText(d.optString(0), d.f(1), d.f(2))
            "putImageData" -> putImageData(c, d.optJSONObject(0) ?: return false)
            else -> return false
        }
        return true
    }

    /** Image data as drawCanvasSync's putImageData hands it over: imgData {width, height, data: base64 RGBA}. */
    private fun putImageData(c: CanvasContext, params: JSONObject) {
        val img = params.optJSONObject("imgData") ?: return
        val width = img.optInt("width")
        val height = img.optInt("height")
        if (width <= 0 || height <= 0) return
        val rgba = Base64.decode(img.optString("data"), Base64.NO_WRAP)
        val pixels = IntArray(width * height) {
            val i = it * 4
            if (i + 3 < rgba.size) Color.argb(rgba[i + 3].toInt() and 0xff, rgba[i].toInt() and 0xff,
                rgba[i + 1].toInt() and 0xff, rgba[i + 2].toInt() and 0xff) else 0
        }
        val bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        val dirtyX = params.optInt("dirtyX", 0)
        val dirtyY = params.optInt("dirtyY", 0)
        c.putImageData(CanvasSnapshot(bitmap), params.optInt("x"), params.optInt("y"), dirtyX, dirtyY,
            params.optInt("dirtyWidth", width - dirtyX), params.optInt("dirtyHeight", height - dirtyY))
    }
}

/** drawCanvas on a canvas host's context: draws the batch and shows it; the error message, or null. */
internal fun CanvasContext.draw(param: JSONObject): String? =
    if (this is WebCanvasContext2D) draw(param) else CanvasDrawActions.apply(this, param.optJSONArray("actions") ?: JSONArray())

/** Adds the batch to what the context has drawn (a putImageData kept with "reserve"). */
internal fun CanvasContext.applyActions(param: JSONObject): String? =
    if (this is WebCanvasContext2D) applyActions(param) else CanvasDrawActions.apply(this, param.optJSONArray("actions") ?: JSONArray())
