/*
 * OffScreenCanvasContextV8 provides canvas-2D style methods for an OffScreenCanvasV8, returning
 * results as V8 objects. Every draw call shares one Paint. fill and stroke reset its colour and
 * style before each drawing block. Coordinates come in logical units and are scaled to device
 * pixels by the canvas's pixel ratios. Text y positions are shifted for the current baseline.
 * measureText needs initV8Runtime to have run first.
 */
package com.syvonix.lib.applet.page.components.canvas.offscreen

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface
import com.eclipsesource.v8.V8
import com.eclipsesource.v8.V8Object
import com.syvonix.lib.applet.canvas.context.ContextAttributes
import com.syvonix.lib.applet.modules.ext.getDensity
import com.syvonix.lib.applet.page.components.canvas.ICanvasContext
import kotlin.math.abs

class OffScreenCanvasContextV8(override val iCanvas: OffScreenCanvasV8) : ICanvasContext {

    companion object {
        private const val TAG = "OffScreenCanvasContextV8"
    }

    private val paint = Paint()

    /**
     * ARGB colour ints; init sets both to the Paint's default colour.
     */
    private var fillStyle = 0
    private var strokeStyle = 0

    private lateinit var v8: V8

    /**
     * Canvas textBaseline names matched in computeRealY; any other value draws on the alphabetic
     * baseline with no offset.
     */
    private var baseline = "alphabetic"

    val context: Context get() = iCanvas.getContext()

    /**
     * Logical units to device pixels, truncated: 10.7 at ratio 2 gives 21.
     */
    private val Number.pixelsX: Int get() = (toFloat() * iCanvas.pixelRatioX).toInt()
    private val Number.pixelsY: Int get() = (toFloat() * iCanvas.pixelRatioY).toInt()

    // Shifts the y coordinate according to the current text baseline.
    private fun computeRealY(y: Float): Float {
        // Font metric ascent values are negative, so for "top" with ascent -30 and y 100 the
        // baseline becomes 130 and the text's top sits at y.
        val descent = when (baseline) {
            "top" -> paint.fontMetrics.ascent
            "middle" -> (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2
            "bottom" -> paint.fontMetrics.descent
            "hanging" -> paint.fontMetrics.top
            "ideographic" -> paint.fontMetrics.bottom
            else -> 0f
        }
        return y - descent
    }

    init {
        paint.typeface = Typeface.SANS_SERIF
        // 10 logical units scaled by density, e.g. 30 px at density 3.
        paint.textSize = 10f * context.getDensity()
        fillStyle = paint.color
        strokeStyle = paint.color
    }

    /**
     * Must run before measureText, or the lateinit v8 throws UninitializedPropertyAccessException.
     */
    override fun initV8Runtime(v8: V8) {
        this.v8 = v8
    }

    override fun getCanvasType(): ICanvasContext.Type {
        return ICanvasContext.Type.TWO_D
    }

    override fun isContextLost(): Boolean {
        TODO("Not yet implemented")
    }

    override fun getContextAttributes(): ContextAttributes {
        TODO("Not yet implemented")
    }

    /**
     * The Paint is shared, so colour and style are set on every call; the Paint keeps whatever
     * state the last call left.
     */
    private fun fill(block: (Paint) -> Unit) {
        paint.color = fillStyle
        paint.style = Paint.Style.FILL
        block.invoke(paint)
    }

    private fun stroke(block: (Paint) -> Unit) {
        paint.color = strokeStyle
        paint.style = Paint.Style.STROKE
        block.invoke(paint)
    }

    fun clearRect(x: Double, y: Double, width: Double, height: Double) {
        iCanvas.canvas.let { c ->
            c.save()
            // The clip limits the CLEAR blend to the rectangle; save and restore keep the clip
            // from affecting later draws.
            c.clipRect(x.pixelsX, y.pixelsY, (x + width).pixelsX, (y + height).pixelsY)
            c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            c.restore()
        }
    }

    fun fillRect(x: Double, y: Double, width: Double, height: Double) {
        fill {
            iCanvas.canvas.drawRect(
                x.pixelsX.toFloat(),
                y.pixelsY.toFloat(),
                (x + width).pixelsX.toFloat(),
                (y + height).pixelsY.toFloat(),
                it
            )
        }
    }

    /**
     * Expects text, x, y in that order; values go through toString, so any numeric type or numeric
     * string works. Fewer than three args throws, and extra args are ignored.
     */
    fun fillText(vararg args: Any) {
        val text = args[0].toString()
        val x = args[1].toString().toFloat().pixelsX
        val y = args[2].toString().toFloat().pixelsY

        fill {
            iCanvas.canvas.drawText(text, x.toFloat(), computeRealY(y.toFloat()), it)
        }
    }

    fun measureText(text: String): V8Object {
        // Results are divided back into logical units; the vertical metrics also use the X ratio,
        // not the Y ratio.
        val width = paint.measureText(text) / iCanvas.pixelRatioX
        val v8Object = V8Object(v8)
        v8Object.add("width", width.toDouble())
        v8Object.add("fontBoundingBoxAscent", abs(paint.fontMetrics.top).toDouble() / iCanvas.pixelRatioX)
        v8Object.add("fontBoundingBoxDescent",
            abs(paint.fontMetrics.bottom).toDouble() / iCanvas.pixelRatioX)
        v8Object.add("actualBoundingBoxAscent", abs(paint.fontMetrics.ascent).toDouble() / iCanvas.pixelRatioX)
        v8Object.add("actualBoundingBoxDescent",
            abs(paint.fontMetrics.descent).toDouble() / iCanvas.pixelRatioX)
        return v8Object
    }

    fun strokeText(vararg args: Any) {
        val text = args[0].toString()
        val x = args[1].toString().toFloat().pixelsX
        val y = args[2].toString().toFloat().pixelsY
        stroke {
            iCanvas.canvas.drawText(text, x.toFloat(), computeRealY(y.toFloat()), it)
        }
    }
}
