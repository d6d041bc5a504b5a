/*
 * Extends Paint to hold canvas-style state beside the native settings: separate fill and stroke
 * sources, each a color or a shader, a global alpha, font style, weight and family, and a text
 * baseline. Setters only record this state, and the font setters rebuild the cached typeface.
 * Nothing reaches the native paint until toFillPaint, toStrokePaint or toImagePaint rewrites this
 * same instance for its mode and returns it. The modes overwrite one another, so callers convert
 * just before each draw.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface

import com.syvonix.lib.applet.modules.log.FLog

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class MyPaint : Paint {
    override fun reset() {
        super.reset()
        isAntiAlias = true
        strokeWidth = DEFAULT_STROKE_WIDTH

        fillShader = null
        fillColor = Color.BLACK
        globalAlpha = 255

        strokeShader = null
        strokeColor = Color.BLACK

        fontStyle = "normal"
        fontWeight = "normal"
        fontFamily = "sans-serif"
        currentFont = Typeface.DEFAULT
        baseline = "normal"
    }

    /**
     * Native settings are always copied, but the fill, stroke, alpha, font and baseline fields
     * only when the source is also a MyPaint; any other source leaves them as they were.
     */
    override fun set(src: Paint?) {
        super.set(src)
        if (src == null || src !is MyPaint) {
            return
        }

        fillShader = src.fillShader
        fillColor = src.fillColor

        strokeShader = src.strokeShader
        strokeColor = src.strokeColor

        globalAlpha = src.globalAlpha
        fontStyle = src.fontStyle
        fontWeight = src.fontWeight
        fontFamily = src.fontFamily
        baseline = src.baseline
    }

    /**
     * currentFont has no initializer, so each constructor must assign it; constructor bodies run
     * after the property initializers, so these values take effect last.
     */
    constructor() : super() {
        currentFont = Typeface.DEFAULT
        baseline = "normal"
        isAntiAlias = true
        strokeWidth = DEFAULT_STROKE_WIDTH
    }

    constructor(myPaint: MyPaint) : super(myPaint) {
        currentFont = Typeface.DEFAULT
        baseline = "normal"
        isAntiAlias = true
        strokeWidth = DEFAULT_STROKE_WIDTH

        fillShader = myPaint.fillShader
        fillColor = myPaint.fillColor

        strokeShader = myPaint.strokeShader
        strokeColor = myPaint.strokeColor

        globalAlpha = myPaint.globalAlpha
        fontStyle = myPaint.fontStyle
        fontWeight = myPaint.fontWeight
        fontFamily = myPaint.fontFamily
        baseline = myPaint.baseline
    }

    private var fontWeight: String = "normal"

    private var fillShader: Shader? = null
    private var fillColor: Int = Color.BLACK
    private var strokeShader: Shader? = null
    private var strokeColor: Int = Color.BLACK
    private var globalAlpha: Int = 255

    fun setFillStyle(style: Shader) {
        fillShader = style
    }

    fun setFillStyle(fillColor: Int) {
        fillShader = null
        this.fillColor = fillColor
    }

    fun setStrokeStyle(style: Shader) {
        strokeShader = style
    }

    fun setStrokeStyle(strokeColor: Int) {
        strokeShader = null
        this.strokeColor = strokeColor
    }

    private fun alphaOf(color: Int): Int {
        // Scales the color's own alpha by globalAlpha and clamps the result to 0..255; globalAlpha
        // 128 with a color alpha of 100 gives 128/255*100 = 50.2, rounded to 50.
        return min(255, max(0, (globalAlpha / 255f * Color.alpha(color)).roundToInt()))
    }

    fun setGlobalAlpha(globalAlpha: Int) {
        this.globalAlpha = globalAlpha
    }

    private var fontStyle: String = "normal"

    fun setFontStyle(style: String) {
        fontStyle = style
        currentFont = makeFont()
    }

    private var fontFamily: String = "sans-serif"

    fun setFontFamily(family: String) {
        fontFamily = family
        currentFont = makeFont()
    }

    fun setFontWeight(weight: String) {
        fontWeight = weight
        currentFont = makeFont()
    }

    /**
     * Only the exact weight bold counts as bold and only the style italic gives italic, so values
     * such as 700 or oblique fall back to normal; an unknown family falls back to sans-serif.
     */
    private fun makeFont(): Typeface {
        val isBold = fontWeight == "bold"
        val family = when (fontFamily) {
            "serif" -> Typeface.SERIF
            "sans-serif" -> Typeface.SANS_SERIF
            "monospace" -> Typeface.MONOSPACE
            else -> Typeface.SANS_SERIF
        }
        return when (fontStyle) {
            "italic" -> Typeface.create(family, if (isBold) Typeface.BOLD_ITALIC else Typeface.ITALIC)
            else -> Typeface.create(family, if (isBold) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    private var currentFont: Typeface
    private var baseline: String = "normal"

    fun setTextBaseline(baseline: String) {
        this.baseline = baseline
    }

    fun getTextBaselineYOf(y: Float): Float {
        FLog.d(TAG, "getTextBaselineYOf(leading=${fontMetrics.leading}, top=${fontMetrics.top}, ascent=${fontMetrics.ascent}, descent=${fontMetrics.descent}, bottom=${fontMetrics.bottom}) ")
        // Font ascent is negative and descent positive, so with ascent -20 and descent 5 a y of
        // 100 becomes 120 for top, 107.5 for middle and 95 for bottom; alphabetic and any
        // unrecognised value, including normal, leave y unchanged.
        return y - when (baseline) {
            "top" -> fontMetrics.ascent
            "hanging" -> fontMetrics.ascent
            "middle" -> (fontMetrics.ascent + fontMetrics.descent) / 2
            "alphabetic" -> 0f
            "ideographic" -> fontMetrics.descent
            "bottom" -> fontMetrics.descent
            else -> {
                0f
            }
        }
    }

    fun toFillPaint(): MyPaint {
        style = Style.FILL
        color = fillColor
        shader = fillShader
        typeface = currentFont
        // alpha must be assigned after color, because setting color also overwrites alpha with the
        // color's own; with a shader only globalAlpha applies.
        alpha = if (fillShader != null) globalAlpha else alphaOf(fillColor)
        return this
    }

    fun toStrokePaint(): MyPaint {
        style = Style.STROKE
        color = strokeColor
        shader = strokeShader
        typeface = currentFont
        alpha = if (strokeShader != null) globalAlpha else alphaOf(strokeColor)
        return this
    }

    fun toImagePaint(): MyPaint {
        // Keeps the current color and typeface but drops any shader, so an image is drawn with
        // only globalAlpha applied.
        style = Style.FILL_AND_STROKE
        shader = null
        alpha = globalAlpha
        return this
    }

    companion object {
        private const val TAG = "MyPaint"
        private const val DEFAULT_STROKE_WIDTH = 1.4f
    }
}
