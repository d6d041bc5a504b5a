/*
 * Provides an off-screen drawing surface: an ARGB_8888 bitmap sized to the activity's display in
 * pixels, with one Canvas drawing into it. Contexts from getContext wrap this object and draw
 * through its canvas. Resizing swaps in a new blank bitmap and recycles the old one, so any bitmap
 * reference taken earlier must not be used after a resize.
 */
package com.syvonix.lib.applet.page.components.canvas.offscreen

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import com.syvonix.lib.applet.page.components.canvas.ICanvas
import com.syvonix.lib.applet.page.components.canvas.ICanvasContext
import org.json.JSONObject

class OffScreenCanvasV8(override val canvasId: String, private val activity: Activity) : ICanvas {

    companion object {
        private const val TAG = "OffScreenCanvasV8"

        /**
         * Strings yield their first run of digits, so "300px" gives 300, "-5" gives 5 and "auto"
         * gives 0; numbers are truncated; any other type throws.
         */
        private fun parseToInt(value: Any): Int {
            return when (value) {
                is String -> Regex("\\d+").find(value)?.value?.toInt() ?: 0
                is Number -> value.toInt()
                else -> throw IllegalArgumentException("can not parseNumber, unsupported type ${value.javaClass.name}")
            }
        }
    }

    /**
     * Starts at the full display size in pixels read when the object is built.
     */
    private var drawingBitmap =
        Bitmap.createBitmap(
            activity.resources.displayMetrics.widthPixels,
            activity.resources.displayMetrics.heightPixels,
            Bitmap.Config.ARGB_8888
        )

    /**
     * Stays the same object across resizes, because resize retargets it with setBitmap.
     */
    internal val canvas = Canvas(drawingBitmap)

    val pixelRatioX: Float
        get() = TODO("Not supported yet")
    val pixelRatioY: Float
        get() = TODO("Not supported yet")
    override val widthDp: Float
        get() = TODO("Not supported yet")
    override val heightDp: Float
        get() = TODO("Not supported yet")
    override fun getContext(): Context = activity
    override val bitmap: Bitmap
        get() = drawingBitmap
    val canvasContext: ICanvasContext
        get() = OffScreenCanvasContextV8(this)

    /**
     * Ignores type and options; each call builds a new context around this canvas.
     */
    override fun getContext(type: String, options: JSONObject?): ICanvasContext {
        return canvasContext
    }

    override fun renderer() {
    }

    /**
     * Non-positive heights are ignored and the current width is kept.
     */
    private fun setHeight(height: Int) {
        if (height <= 0) return
        resize(canvas.width, height)
    }

    private fun setWidth(width: Int) {
        if (width <= 0) return
        resize(width, canvas.height)
    }

    private fun resize(width: Int, height: Int) {
        // An unchanged size returns early and allocates nothing.
        if (width == canvas.width && height == canvas.height) return
        val newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The canvas is pointed at the new bitmap before the old one is recycled, so it never
        // holds a recycled bitmap; earlier drawing is not copied over.
        canvas.setBitmap(newBitmap)
        drawingBitmap.recycle()
        drawingBitmap = newBitmap
    }

}
