package com.syvonix.lib.applet.canvas.paint

import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Typeface
import java.util.Stack

/**
 * The drawing state of a 2D canvas context (CanvasPainter2D): the style properties, saved and
 * restored as a whole, and the Android paints for fill, stroke and images built from them.
 */
internal class Paint2 : TextStyle {

    private data class State(
        var lineWidth: Float = 1f,
        var miterLimit: Float = 10f,
        var lineCap: String = "butt",
        var lineJoin: String = "miter",
        var lineDash: TextStyle.LineDash? = null,
        var strokeStyle: PaintStyle = PaintStyle.ColorStyle(Color.BLACK),
        var fillStyle: PaintStyle = PaintStyle.ColorStyle(Color.BLACK),
        var textBaseline: String = "alphabetic",
        var textAlign: String = "start",
        var globalAlpha: Float = 1f,
        var fontVariant: String = "normal",
        var color: Int = Color.TRANSPARENT,
        var shadowBlur: Float = 0f,
        var shadowOffsetY: Float = 0f,
        var shadowOffsetX: Float = 0f,
        var font: TextStyle.Font = TextStyle.Font(Typeface.SANS_SERIF, 10f)
    )

    private var state = State()
    private val saved = Stack<State>()

    override var lineWidth: Float
        get() = state.lineWidth
        set(value) { state.lineWidth = value }
    override var miterLimit: Float
        get() = state.miterLimit
        set(value) { state.miterLimit = value }
    override var lineCap: String
        get() = state.lineCap
        set(value) { state.lineCap = value }
    override var lineJoin: String
        get() = state.lineJoin
        set(value) { state.lineJoin = value }
    override var lineDash: TextStyle.LineDash?
        get() = state.lineDash
        set(value) { state.lineDash = value }
    override var strokeStyle: PaintStyle
        get() = state.strokeStyle
        set(value) { state.strokeStyle = value }
    override var fillStyle: PaintStyle
        get() = state.fillStyle
        set(value) { state.fillStyle = value }
    override var textBaseline: String
        get() = state.textBaseline
        set(value) { state.textBaseline = value }
    override var textAlign: String
        get() = state.textAlign
        set(value) { state.textAlign = value }
    override var globalAlpha: Float
        get() = state.globalAlpha
        set(value) { state.globalAlpha = value }
    override var fontVariant: String
        get() = state.fontVariant
        set(value) { state.fontVariant = value }
    override var color: Int
        get() = state.color
        set(value) { state.color = value }
    override var shadowBlur: Float
        get() = state.shadowBlur
        set(value) { state.shadowBlur = value }
    override var shadowOffsetY: Float
        get() = state.shadowOffsetY
        set(value) { state.shadowOffsetY = value }
    override var shadowOffsetX: Float
        get() = state.shadowOffsetX
        set(value) { state.shadowOffsetX = value }
    override var font: TextStyle.Font
        get() = state.font
        set(value) { state.font = value }

    fun save() {
        saved.push(state.copy())
    }

    fun restore() {
        if (saved.isNotEmpty()) state = saved.pop()
    }

    fun reset() {
        saved.clear()
        state = State()
    }

    fun getFillPaint(): Paint = textPaint(Paint.Style.FILL).also { state.fillStyle.applyTo(it); alpha(it) }

    fun getStrokePaint(): Paint = textPaint(Paint.Style.STROKE).also {
        state.strokeStyle.applyTo(it)
        alpha(it)
        it.strokeWidth = state.lineWidth
        it.strokeMiter = state.miterLimit
        it.strokeCap = when (state.lineCap) {
            "round" -> Paint.Cap.ROUND
            "square" -> Paint.Cap.SQUARE
            else -> Paint.Cap.BUTT
        }
        it.strokeJoin = when (state.lineJoin) {
            "round" -> Paint.Join.ROUND
            "bevel" -> Paint.Join.BEVEL
            else -> Paint.Join.MITER
        }
        state.lineDash?.let { dash -> it.pathEffect = DashPathEffect(dash.intervals, dash.phase) }
    }

    fun getImagePaint(): Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).also { alpha(it) }

    /** The y of the text's alphabetic baseline for text drawn at [y] with the current textBaseline. */
    fun baselineOffset(y: Float): Float {
        val metrics = textPaint(Paint.Style.FILL).fontMetrics
        return when (state.textBaseline) {
            "top", "hanging" -> y - metrics.ascent
            "middle" -> y - (metrics.ascent + metrics.descent) / 2
            "bottom", "ideographic" -> y - metrics.descent
            else -> y
        }
    }

    fun measureText(text: String): TextMetrics {
        val paint = textPaint(Paint.Style.FILL)
        return TextMetrics(paint.measureText(text), paint)
    }

    private fun textPaint(style: Paint.Style): Paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.style = style
        it.typeface = state.font.typeface
        it.textSize = state.font.textSize
        it.textAlign = when (state.textAlign) {
            "center" -> Paint.Align.CENTER
            "right", "end" -> Paint.Align.RIGHT
            else -> Paint.Align.LEFT
        }
        if (state.shadowBlur > 0f || state.shadowOffsetX != 0f || state.shadowOffsetY != 0f) {
            it.setShadowLayer(state.shadowBlur, state.shadowOffsetX, state.shadowOffsetY, state.color)
        }
    }

    private fun alpha(paint: Paint) {
        paint.alpha = (paint.alpha * state.globalAlpha.coerceIn(0f, 1f)).toInt()
    }
}
