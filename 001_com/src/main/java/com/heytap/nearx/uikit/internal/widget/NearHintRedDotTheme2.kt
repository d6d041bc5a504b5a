/*
 * Draws a notification badge (a filled dot, a dot shrunk by the stroke width, or a rounded
 * rectangle holding text or a count) onto a caller's canvas, and reports the width and height a
 * host view should reserve for each mode. initDelegate must run first: it reads the styled
 * attributes and dimension resources, builds the two paints and measures the width thresholds, and
 * the notNull and lateinit fields throw if read before then. Draw calls dispatch on pointMode,
 * while the size methods sort text into width classes by comparing its rendered width with those
 * thresholds. The overloads taking textSize and radius change the shared paint and corner radius
 * permanently, so later draws and size queries use the new values.
 */
package com.heytap.nearx.uikit.internal.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet

import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.utils.NearRoundRectUtil

import kotlin.properties.Delegates

internal class NearHintRedDotTheme2 : NearHintRedDotDelegate {

    /**
     * These start at 0 and are compared against rendered text widths by getBgWidth, getNaviBgWidth
     * and the two text-drawing methods.
     */
    private var CONSTANT_VALUE_10 = 0

    private var CONSTANT_VALUE_100 = 0

    private var CONSTANT_VALUE_1000 = 0

    /**
     * Reading any notNull field before initDelegate assigns it throws IllegalStateException.
     */
    private var mBgColor by Delegates.notNull<Int>()
    private var mTextColor by Delegates.notNull<Int>()

    private var mSmallWidth by Delegates.notNull<Int>()
    private var mMediumWidth by Delegates.notNull<Int>()
    private var mLargeWidth by Delegates.notNull<Int>()
    /**
     * Narrowest width used only in mode 3, for text narrower than "10".
     */
    private var mNaviSmallWidth by Delegates.notNull<Int>()

    /**
     * Badge height reported for mode 2.
     */
    private var bgHeight by Delegates.notNull<Int>()
    /**
     * Replaced by any nonzero radius passed to the sizing draw overloads.
     */
    private var mCornerRadius: Int = 0
    private var mTextSize: Int = 0
    /**
     * Subtracted from the circle radius in drawPointStroke.
     */
    private var mStrokeWidth: Int = 0

    private var mDotDiameter by Delegates.notNull<Int>()
    private var mDotCornerRadius by Delegates.notNull<Int>() //not used
    /**
     * Ellipsis dots sit diameter plus spacing apart, centre to centre.
     */
    private var mEllipsisDiameter by Delegates.notNull<Int>()
    private var mEllipsisSpacing by Delegates.notNull<Int>()

    private lateinit var mBgPaint: Paint
    private lateinit var mTextPaint: TextPaint

    private var mBgPath: Path? = null

    /**
     * Upper bound for the text paint's alpha.
     */
    private val MAX_ALPHA_VALUE = 255

    companion object {
        /**
         * Used as the halving divisor for centring and for the mode 3 height; being in the
         * companion object, it is shared by all instances.
         */
        private var RATIO = 2
    }

    /**
     * Missing styled attributes fall back to 0, which yields a zero width, height, text size or
     * transparent colour rather than an error.
     */
    override fun initDelegate(context: Context, set: AttributeSet?, attrs: IntArray, defStyleAttr: Int, defStyleRes: Int) {
        val ta = context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes)
        mBgColor = ta.getColor(R.styleable.NearHintRedDot_nxHintRedDotColor, 0)
        mTextColor = ta.getColor(R.styleable.NearHintRedDot_nxHintRedDotTextColor, 0)
        mTextSize = ta.getDimensionPixelSize(R.styleable.NearHintRedDot_nxHintTextSize, 0)
        mSmallWidth = ta.getDimensionPixelSize(R.styleable.NearHintRedDot_nxSmallWidth, 0)
        mMediumWidth = ta.getDimensionPixelSize(R.styleable.NearHintRedDot_nxMediumWidth, 0)
        mLargeWidth = ta.getDimensionPixelSize(R.styleable.NearHintRedDot_nxLargeWidth, 0)
        bgHeight = ta.getDimensionPixelSize(R.styleable.NearHintRedDot_nxHeight, 0)
        mCornerRadius = ta.getDimensionPixelSize(R.styleable.NearHintRedDot_nxCornerRadius, 0)
        mDotDiameter = ta.getDimensionPixelSize(R.styleable.NearHintRedDot_nxDotDiameter, 0)
        mEllipsisDiameter = ta.getDimensionPixelSize(R.styleable.NearHintRedDot_nxEllipsisDiameter, 0)
        mStrokeWidth = context.resources.getDimensionPixelSize(R.dimen.nx_dot_stroke_width)
        // Recycled after the last styled read; the remaining values come straight from resources.
        ta.recycle()
        mDotCornerRadius = context.resources.getDimensionPixelSize(R.dimen.nx_hint_red_dot_rect_radius)
        mNaviSmallWidth = context.resources.getDimensionPixelSize(R.dimen.nx_hint_red_dot_navi_small_width)
        mEllipsisSpacing = context.resources.getDimensionPixelSize(R.dimen.nx_hint_red_dot_ellipsis_spacing)
        mTextPaint = TextPaint()
        mTextPaint.apply {
            isAntiAlias = true
            color = mTextColor
            textSize = mTextSize.toFloat()
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        }
        mBgPaint = Paint()
        mBgPaint.apply {
            isAntiAlias = true
            color = mBgColor
        }
        // Width thresholds are the measured pixel widths of "10", "100" and "1000" in the current
        // text paint, so any string is classed by its rendered width rather than its digit count.
        // They are measured again when a later draw call changes the text size.
        CONSTANT_VALUE_10 = mTextPaint.measureText("10").toInt()
        CONSTANT_VALUE_100 = mTextPaint.measureText("100").toInt()
        CONSTANT_VALUE_1000 = mTextPaint.measureText("1000").toInt()
    }

    /**
     * The radius is half the rect height and the circle hugs the left edge, so for rect
     * (10,20,30,40) it is centred at (20,30) with radius 10, and extra width on the right stays
     * empty.
     */
    fun drawPointOnly(canvas: Canvas, rectF: RectF) {
        val radius = (rectF.bottom - rectF.top) / 2
        val cx = rectF.left + radius
        val cy = rectF.top + radius
        canvas.drawCircle(cx, cy, radius.toFloat(), mBgPaint)
    }

    fun drawPointWithNumber(canvas: Canvas, number: String, rectF: RectF) {
        // Empty text draws nothing at all, not even the background.
        if (!TextUtils.isEmpty(number)) {
            val textWidth = mTextPaint.measureText(number).toInt()
            // If the shorter side is under twice the corner radius, the radius becomes half that
            // side, giving a capsule: a 40x16 rect with radius 10 gets radius 8.
            val path: Path = if (Math.min((rectF.right - rectF.left), rectF.bottom - rectF.top) < mCornerRadius * 2) {
                NearRoundRectUtil.getInstance().getPath(rectF, Math.min((rectF.right - rectF.left), (rectF.bottom - rectF.top)).toInt() / 2)
            } else {
                NearRoundRectUtil.getInstance().getPath(rectF, mCornerRadius)
            }
            canvas.drawPath(path, mBgPaint)
            // Always sets full opacity, restoring the alpha that drawNumber may have lowered
            // during a fade.
            mTextPaint.alpha = Math.max(0, MAX_ALPHA_VALUE)
            if (textWidth < CONSTANT_VALUE_1000) {
                val fm = mTextPaint.fontMetricsInt
                // x centres the text horizontally; the baseline y puts the glyph box mid-rect,
                // e.g. top 0, bottom 20, ascent -14, descent 4 gives (20+14-4)/2 = 15.
                val x = (rectF.left + (rectF.right - rectF.left - textWidth) / RATIO).toInt()
                val y = (((rectF.top + rectF.bottom - fm.ascent - fm.descent) / RATIO).toInt())
                canvas.drawText(number, x.toFloat(), y.toFloat(), mTextPaint)
            } else {
                // Too wide for the badge: draw three dots instead of the text
                val cx = (rectF.left + rectF.right) / 2
                val cy = (rectF.top + rectF.bottom) / 2
                (-1..1).forEach {
                    // it runs -1, 0, 1, so with diameter 4 and spacing 2 the dots are centred at
                    // cx-6, cx and cx+6; they use the text paint's colour and alpha.
                    canvas.drawCircle(cx + it * (mEllipsisDiameter + mEllipsisSpacing), cy, mEllipsisDiameter / 2f,
                            mTextPaint)
                }
            }
        }
    }

    /**
     * A null rect draws nothing; unlike drawPointWithNumber, the corner radius is not clamped to
     * the rect size.
     */
    override fun drawPointWithFadeNumber(canvas: Canvas, fadeOutNum: Int, fadeOutAlpha: Int,
                             fadeInNum: Int, fadeInAlpha: Int, rectF: RectF?) {
        if (rectF != null) {
            val path: Path = NearRoundRectUtil.getInstance().getPath(rectF, mCornerRadius)
            canvas.drawPath(path, mBgPaint)
            // The number with the higher alpha is drawn first, so the fainter one lands on top; on
            // equal alpha the fading-out number is drawn last.
            if (fadeOutAlpha > fadeInAlpha) {
                drawNumber(canvas, fadeOutNum, fadeOutAlpha, rectF)
                drawNumber(canvas, fadeInNum, fadeInAlpha, rectF)
            } else {
                drawNumber(canvas, fadeInNum, fadeInAlpha, rectF)
                drawNumber(canvas, fadeOutNum, fadeOutAlpha, rectF)
            }
        }
    }

    /**
     * Counts of zero or below draw nothing; the clamped alpha stays on the paint afterwards.
     */
    private fun drawNumber(canvas: Canvas, number: Int, alpha: Int, rectF: RectF) {
        if (number > 0) {
            val string = number.toString()
            val textWidth = mTextPaint.measureText(string).toInt()
            mTextPaint.alpha = Math.max(0, Math.min(MAX_ALPHA_VALUE, alpha))
            if (textWidth < CONSTANT_VALUE_1000) {
                val fm = mTextPaint.fontMetricsInt
                // Positions stay fractional here, whereas drawPointWithNumber truncates them to
                // whole pixels.
                val x = rectF.left + (rectF.right - rectF.left - textWidth) / RATIO
                val y = (rectF.top + rectF.bottom - fm.ascent - fm.descent) / RATIO
                canvas.drawText(string, x.toFloat(), y.toFloat(), mTextPaint)
            } else {
                // Too wide for the badge: draw three dots instead of the text
                val cx = (rectF.left + rectF.right) / 2
                val cy = (rectF.top + rectF.bottom) / 2
                (-1..1).forEach {
                    canvas.drawCircle(cx + it * (mEllipsisDiameter + mEllipsisSpacing), cy, mEllipsisDiameter / 2f,
                            mTextPaint)
                }
            }
        }
    }

    override fun drawRedPoint(canvas: Canvas, pointMode: Int, pointNumber: Int, rectF: RectF) {
        // A count of zero draws nothing in the number modes; the dot-only modes ignore the count.
        if (pointNumber == 0 && pointMode != 1 && pointMode != 4) return
        // A negative count is passed on as its text, e.g. "-3".
        drawRedPoint(canvas, pointMode, pointNumber.toString(), rectF)
    }

    override fun drawRedPoint(canvas: Canvas, pointMode: Int, pointText: String, rectF: RectF) {
        // Modes outside 1 to 4 draw nothing; modes 2 and 3 draw the same way and differ only in
        // the sizes reported for them.
        when (pointMode) {
            1 -> {
                this.drawPointOnly(canvas, rectF)
            }
            2 -> {
                this.drawPointWithNumber(canvas, pointText, rectF)
            }
            3 -> {
                this.drawPointWithNumber(canvas, pointText, rectF)
            }
            4 -> {
                this.drawPointStroke(canvas, rectF)
            }
        }
    }

    override fun drawRedPoint(canvas: Canvas, pointMode: Int, pointNumber: Int, rectF: RectF,
                              textSize: Int, radius: Int) {
        // A nonzero size is kept for later calls, and the thresholds are measured again so they
        // match the paint that measures the text.
        if (textSize != 0) {
            mTextSize = textSize
            mTextPaint.textSize = mTextSize.toFloat()
            CONSTANT_VALUE_10 = mTextPaint.measureText("10").toInt()
            CONSTANT_VALUE_100 = mTextPaint.measureText("100").toInt()
            CONSTANT_VALUE_1000 = mTextPaint.measureText("1000").toInt()
        }

        // Zero keeps the current corner radius.
        if (radius != 0) {
            mCornerRadius = radius
        }
        drawRedPoint(canvas, pointMode, pointNumber, rectF)
    }

    override fun drawRedPoint(canvas: Canvas, pointMode: Int, pointText: String, rectF: RectF,
                              textSize: Int, radius: Int) {
        if (textSize != 0) {
            mTextSize = textSize
            mTextPaint.textSize = mTextSize.toFloat()
            CONSTANT_VALUE_10 = mTextPaint.measureText("10").toInt()
            CONSTANT_VALUE_100 = mTextPaint.measureText("100").toInt()
            CONSTANT_VALUE_1000 = mTextPaint.measureText("1000").toInt()
        }
        if (radius != 0) {
            mCornerRadius = radius
        }
        drawRedPoint(canvas, pointMode, pointText, rectF)
    }

    /**
     * This is the drawPointOnly circle with the radius shrunk by mStrokeWidth: height 12 and
     * stroke 1 give radius 5.
     */
    private fun drawPointStroke(canvas: Canvas, rectF: RectF) {
        val radius = (rectF.bottom - rectF.top) / 2
        val cx = rectF.left + radius
        val cy = rectF.top + radius
        canvas.drawCircle(cx, cy, (radius - mStrokeWidth).toFloat(), mBgPaint)
    }

    override fun getViewWidth(pointMode: Int, pointNumber: Int): Int {
        // Zero becomes the empty string, which measures 0 px wide and so always falls in the
        // narrowest class.
        return if (pointNumber == 0) {
            getViewWidth(pointMode, "")
        } else getViewWidth(pointMode, pointNumber.toString())
    }

    override fun getViewHeight(pointMode: Int, pointNumber: Int): Int {
        return if (pointNumber == 0) {
            getViewHeight(pointMode, "")
        } else {
            getViewHeight(pointMode, pointNumber.toString())
        }
    }

    /**
     * Unknown modes report 0.
     */
    override fun getViewWidth(pointMode: Int, pointNumber: String): Int {
        var width = 0
        when (pointMode) {
            1, 4 -> {
                width = mDotDiameter
            }
            2 -> {
                width = getBgWidth(pointNumber)
            }
            3 -> {
                width = getNaviBgWidth(pointNumber)
            }
        }
        return width
    }

    override fun getViewHeight(pointMode: Int, pointNumber: String): Int {
        var height = 0
        when (pointMode) {
            1, 4 -> {
                height = mDotDiameter
            }
            2 -> {
                height = bgHeight
            }
            3 -> {
                // Mode 3 height is half the medium width, e.g. 40 gives 20.
                height = mMediumWidth / RATIO
            }
        }
        return height
    }

    /**
     * Text narrower than "10" gets the small width, narrower than "100" the medium, and narrower
     * than "1000" the large; anything wider drops back to the medium width, which fits the
     * three-dot ellipsis drawn in that case.
     */
    private fun getBgWidth(pointNumber: String): Int {
        val textWidth = mTextPaint.measureText(pointNumber).toInt()
        return if (textWidth < CONSTANT_VALUE_10) {
            mSmallWidth
        } else if (textWidth < CONSTANT_VALUE_100) {
            mMediumWidth
        } else if (textWidth < CONSTANT_VALUE_1000) {
            mLargeWidth
        } else {
            mMediumWidth
        }
    }

    /**
     * One class narrower than getBgWidth for the same text, with no large class: anything at least
     * as wide as "100" gets the medium width.
     */
    private fun getNaviBgWidth(pointNumber: String): Int {
        val textWidth = mTextPaint.measureText(pointNumber).toInt()
        return if (textWidth < CONSTANT_VALUE_10) {
            mNaviSmallWidth
        } else if (textWidth < CONSTANT_VALUE_100) {
            mSmallWidth
        } else {
            mMediumWidth
        }
    }

}
