/*
 * Defines the shared contract for canvas fill and stroke styles, plus a factory that decodes a
 * JSON style array into the matching subclass.
 */
package com.syvonix.lib.applet.page.components.canvas._2d.style

import android.content.Context
import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DContext
import com.syvonix.lib.applet.page.components.canvas._2d.MyPaint
import org.json.JSONArray

internal abstract class Style(val canvasContext: Canvas2DContext, val type: String) {
    abstract fun recycle()
    /**
     * Implementations set their color or shader as the paint's fill.
     */
    abstract fun setFillStyle(context: Context, paint: MyPaint)
    abstract fun setStrokeStyle(context: Context, paint: MyPaint)

    companion object {
        // Element 0 selects the subclass. Linear and radial take two arrays, pattern takes a path
        // and a repeat mode string, and normal takes one color array. Any other type throws
        // IllegalArgumentException.
        fun create(canvasContext: Canvas2DContext, style: JSONArray): Style {
            val type = style.getString(0)
            return when (type) {
                "linear", "radial" -> GradientStyle(
                        canvasContext,
                        type,
                        style.optJSONArray(1),
                        style.optJSONArray(2)
                )
                "pattern" -> {
                    val path = style.getString(1)
                    val mode = style.getString(2)
                    PatternStyle(canvasContext, type, path, mode)
                }
                "normal" -> ColorStyle(canvasContext, type, style.getJSONArray(1))
                else -> throw IllegalArgumentException("Create Style($type) error, unknown type($type).")
            }
        }
    }
}
