/*
 * Builds an Android linear or radial gradient shader from JSON color stops and position values,
 * and applies it to a MyPaint's fill or stroke. The shader is built lazily on the first
 * setFillStyle or setStrokeStyle call and then cached in the gradient field. Fill and stroke
 * therefore share one instance, and later calls skip the build. An unknown type is only detected
 * at that first call, where it throws.
 */
package com.syvonix.lib.applet.page.components.canvas._2d.style

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.RadialGradient
import android.graphics.Shader
import com.syvonix.lib.applet.modules.ext.getColorChannel
import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DContext
import com.syvonix.lib.applet.page.components.canvas._2d.MyPaint
import org.json.JSONArray

internal class GradientStyle(
        canvasContext: Canvas2DContext,
        type: String,
        private val positionJA: JSONArray,
        private val stopJA: JSONArray
) : Style(canvasContext, type) {
    private lateinit var gradient: Shader

    private fun createGradientIfNot(context: Context) {
        // Runs the build at most once per instance, so the JSON arrays are not read again after
        // the first call.
        if (this::gradient.isInitialized) return

        when (type) {
            "linear" -> {
                // Each stop item is a pair of an offset and a color array. For example, [[0, c0],
                // [1, c1]] yields stops {0, 1} and two colors, with both arrays index-aligned as
                // the shader requires.
                val count = stopJA.length()
                val stops = FloatArray(count)
                val colors = IntArray(count)
                repeat(count) {
                    val stopItem = stopJA.getJSONArray(it)
                    stops[it] = stopItem.getDouble(0).toFloat()
                    val colorJA = stopItem.getJSONArray(1)
                    colors[it] = Color.argb(colorJA.getColorChannel(3), colorJA.getColorChannel(0), colorJA.getColorChannel(1), colorJA.getColorChannel(2))
                }
                // positionJA holds x0, y0, x1, y1. CLAMP holds the edge colors past the end points.
                gradient = LinearGradient(positionJA.getDouble(0).toFloat(), positionJA.getDouble(1).toFloat(),
                        positionJA.getDouble(2).toFloat(), positionJA.getDouble(3).toFloat(),
                        colors, stops,
                        Shader.TileMode.CLAMP
                )
            }
            "radial" -> {
                val count = stopJA.length()
                val stops = FloatArray(count)
                val colors = IntArray(count)
                repeat(count) {
                    val stopItem = stopJA.getJSONArray(it)
                    stops[it] = stopItem.getDouble(0).toFloat()
                    val colorJA = stopItem.getJSONArray(1)
                    colors[it] = Color.argb(colorJA.getColorChannel(3), colorJA.getColorChannel(0), colorJA.getColorChannel(1), colorJA.getColorChannel(2))
                }
                assert(positionJA.length() == 6)
                // Only the first three position values are read, as centre x, centre y and radius.
                gradient = RadialGradient(positionJA.getDouble(0).toFloat(), positionJA.getDouble(1).toFloat(), positionJA.getDouble(2).toFloat(),
                        colors, stops,
                        Shader.TileMode.CLAMP
                )
            }
            else -> {
                throw IllegalArgumentException("Create GradientStyle($type, $positionJA, $stopJA) error, unknown type($type).")
            }
        }
    }

    override fun setFillStyle(context: Context, paint: MyPaint) {
        // This must run before the paint call, because reading an unset lateinit gradient throws
        // UninitializedPropertyAccessException.
        createGradientIfNot(context)
        paint.setFillStyle(gradient)
    }

    override fun setStrokeStyle(context: Context, paint: MyPaint) {
        createGradientIfNot(context)
        paint.setStrokeStyle(gradient)
    }

    override fun recycle() {
    }
}
