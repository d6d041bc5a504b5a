/*
 * Draws a notification badge on a Canvas and reports its size, with the shape chosen by an integer
 * pointMode: 0 draws nothing, 1 a filled dot, 2 and 3 a rounded rectangle holding text, and 4 a
 * smaller inset dot. initDelegate must run before any other call, because it reads the colors and
 * dimensions, builds both paints and measures the threshold widths. The Int overloads turn the
 * count into text and pass it to the String overloads. The overloads that take textSize and radius
 * change shared fields before drawing, so those values stay in effect for later calls.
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
import kotlin.math.max
import kotlin.math.min
import kotlin.properties.Delegates

class NearHintRedDotTheme3 : NearHintRedDotDelegate {

    private var mBgPath: Path? = null
    private lateinit var mBgPaint: Paint
    private lateinit var mTextPaint: TextPaint
    /**
     * Delegates.notNull throws if this is read before initDelegate assigns it, and the same holds
     * for every notNull field below.
     */
    private var mBgColor by Delegates.notNull<Int>()
    private var mTextColor by Delegates.notNull<Int>()

    /**
     * These three hold pixel widths, not counts: the measured widths of "10", "100" and "1000" at
     * the current text size. They are measured again whenever the text size changes.
     */
    private var CONSTANT_VALUE_10 = 0
    private var CONSTANT_VALUE_100 = 0
    private var CONSTANT_VALUE_1000 = 0

    private var mSmallWidth by Delegates.notNull<Int>()
    private var mMediumWidth by Delegates.notNull<Int>()
    private var mLargeWidth by Delegates.notNull<Int>()
    private var mNaviSmallWidth by Delegates.notNull<Int>()

    private var bgHeight by Delegates.notNull<Int>()
    private var mDotDiameter by Delegates.notNull<Int>()
    private var mDotCornerRadius by Delegates.notNull<Int>()
    private var mEllipsisDiameter by Delegates.notNull<Int>()
    private var mEllipsisSpacing by Delegates.notNull<Int>()
    private var mStrokeWidth = 0
    private var mTextSize = 0
    private var mCornerRadius = 0

    companion object {
        /**
         * Used as the divisor that centers content. It sits in the companion, so all instances
         * share it.
         */
        private var RATIO = 2
    }

    /**
     * Non-positive numbers draw nothing. Alpha is clamped to 0..255 on the shared text paint, so
     * the last call leaves its alpha on that paint.
     */
    private fun drawNumber(canvas: Canvas, number: Int, textPaintAlpha: Int, rectF: RectF) {
        if (number <= 0) return

        val centerText = number.toString()
        val textWidth = mTextPaint.measureText(centerText).toInt()
        mTextPaint.alpha = max(0, min(255, textPaintAlpha))
        if (textWidth < CONSTANT_VALUE_1000) {
            val fontMetrics = mTextPaint.fontMetricsInt
            // Horizontal centering: with a rect 30 wide and text 14 wide, the offset is (30 - 14)
            // / 2 = 8.
            val offset = (rectF.right - rectF.left - textWidth) / RATIO

            // Ascent is negative, so with top 0, bottom 20, ascent -11 and descent 3 the baseline
            // is (20 + 11 - 3) / 2 = 14, which centers the glyph box vertically.
            val baseLineY = (rectF.bottom + rectF.top - fontMetrics.ascent - fontMetrics.descent) / RATIO
            canvas.drawText(centerText, rectF.left + offset, baseLineY, mTextPaint)
        } else {
            // Too wide to fit: draw three dots instead of the number
            val cx = (rectF.left + rectF.right) / 2f
            val cy = (rectF.top + rectF.bottom) / 2f

            // The three dots are spaced diameter plus spacing apart, so the middle one sits at the
            // rect center.
            for (i in -1..1) {
                canvas.drawCircle(
                        cx + i * (mEllipsisDiameter + mEllipsisSpacing),
                        cy,
                        mEllipsisDiameter / 2f,
                        mTextPaint
                )
            }
        }
    }

    /**
     * Fills a circle whose radius is half the rect height minus mStrokeWidth, with its center
     * where drawPointOnly would put it. For example, a height of 10 and a stroke width of 2 give a
     * radius of 3.
     */
    private fun drawPointStroke(canvas: Canvas, rectF: RectF) {
        val w = rectF.bottom - rectF.top
        val radius = w / 2

        canvas.drawCircle(rectF.left + radius, rectF.top + radius, radius - mStrokeWidth, mBgPaint)
    }

    /**
     * Width tiers come from the measured text width. Text narrower than "10" gets the small width,
     * narrower than "100" the medium width and narrower than "1000" the large width. Anything
     * wider falls back to the medium width, because drawing then switches to the three-dot
     * ellipsis.
     */
    private fun getBgWidth(pointNumber: String): Int {
        val contextLength = mTextPaint.measureText(pointNumber).toInt()
        return when {
            contextLength < CONSTANT_VALUE_10 -> {
                mSmallWidth
            }
            contextLength < CONSTANT_VALUE_100 -> {
                mMediumWidth
            }
            contextLength < CONSTANT_VALUE_1000 -> {
                mLargeWidth
            }
            else -> {
                mMediumWidth
            }
        }
    }

    /**
     * Navigation variant, one tier smaller: narrower than "10" gives mNaviSmallWidth and narrower
     * than "100" gives mSmallWidth. Everything else gets mMediumWidth, including text that will be
     * drawn as an ellipsis.
     */
    private fun getNaviBgWidth(pointNumber: String): Int {
        val contextLength = mTextPaint.measureText(pointNumber).toInt()
        return when {
            contextLength < CONSTANT_VALUE_10 -> {
                mNaviSmallWidth
            }
            contextLength < CONSTANT_VALUE_100 -> {
                mSmallWidth
            }
            else -> {
                mMediumWidth
            }
        }
    }

    /**
     * The diameter is the rect height, so the circle is left-aligned in the rect and ignores the
     * rect width.
     */
    fun drawPointOnly(canvas: Canvas, rectF: RectF) {
        val w = rectF.bottom - rectF.top
        val radius = w / 2
        canvas.drawCircle(rectF.left + radius, rectF.top + radius, radius, mBgPaint)
    }

    /**
     * A null rect draws nothing. The background is drawn once with mCornerRadius, unclamped, and
     * then both numbers share it.
     */
    override fun drawPointWithFadeNumber(
        canvas: Canvas,
        fadeOutNum: Int,
        fadeOutAlpha: Int,
        fadeInNum: Int,
        fadeInAlpha: Int,
        rectF: RectF?
    ) {

        rectF?.apply {
            val path =
                    NearRoundRectUtil.getInstance().getPath(this, mCornerRadius.toFloat())
            canvas.drawPath(path, mBgPaint)

            // The more opaque number is drawn first, so the fainter one is painted over it. When
            // the alphas are equal, the fade-in number goes first.
            if (fadeOutAlpha > fadeInAlpha) {
                drawNumber(canvas, fadeOutNum, fadeOutAlpha, this)
                drawNumber(canvas, fadeInNum, fadeInAlpha, this)
            } else {
                drawNumber(canvas, fadeInNum, fadeInAlpha, this)
                drawNumber(canvas, fadeOutNum, fadeOutAlpha, this)
            }
        }
    }

    fun drawPointWithNumber(canvas: Canvas, number: String, rectF: RectF) {
        // Empty text draws nothing, not even the background.
        if (TextUtils.isEmpty(number)) return

        val textWidth = mTextPaint.measureText(number).toInt()

        var bgPath: Path
        when {
            // The corner radius is capped at half the shorter side so the path never asks for more
            // rounding than fits. For a 12x20 rect with mCornerRadius 8, 12 < 16, so the radius
            // becomes 12 / 2 = 6.
            min(rectF.right - rectF.left, rectF.bottom - rectF.top) < mCornerRadius * 2 -> {
                bgPath =
                        NearRoundRectUtil.getInstance().getPath(
                            rectF,
                            (min(
                                    rectF.right - rectF.left,
                                    rectF.bottom - rectF.top
                            ).toInt() / 2).toFloat()
                        )
            }
            else -> {
                bgPath =
                        NearRoundRectUtil.getInstance().getPath(
                            rectF, mCornerRadius.toFloat()
                        )
            }
        }
        canvas.drawPath(bgPath, mBgPaint)

        // This always sets full opacity, which undoes any alpha left on the shared paint by
        // drawNumber.
        mTextPaint.alpha = max(0, 255)

        if (textWidth < CONSTANT_VALUE_1000) {
            val fontMetrics = mTextPaint.fontMetricsInt
            val offset = (rectF.right - rectF.left - textWidth) / RATIO

            // The sum is truncated to an Int before halving, so the baseline lands on a whole
            // pixel. The x position is truncated the same way.
            val baseLineY =
                (rectF.bottom + rectF.top - fontMetrics.ascent - fontMetrics.descent).toInt() / RATIO
            canvas.drawText(
                number, (rectF.left + offset).toInt().toFloat(), baseLineY.toFloat(), mTextPaint
            )
        } else {
            // Too wide to fit: draw three dots instead of the number
            val cx = (rectF.left + rectF.right) / 2f
            val cy = (rectF.top + rectF.bottom) / 2f

            for (i in -1..1) {
                canvas.drawCircle(
                    cx + i * (mEllipsisDiameter + mEllipsisSpacing),
                    cy,
                    mEllipsisDiameter / 2f,
                    mTextPaint
                )
            }
        }
    }

    override fun drawRedPoint(canvas: Canvas, pointMode: Int, pointNumber: Int, rectF: RectF) {
        // Only zero is skipped, except in the dot-only modes. A negative count is passed on as text
        // such as "-5".
        if (pointNumber == 0 && pointMode != 1 && pointMode != 4) return

        drawRedPoint(canvas, pointMode, pointNumber.toString(), rectF)
    }

    /**
     * Mode 3 uses half the medium width as its height. The count does not affect any height, and
     * mode 0 and unknown modes report 0.
     */
    override fun getViewHeight(pointMode: Int, pointNumber: Int): Int {
        return when (pointMode) {
            0 -> {
                0
            }
            1 -> {
                mDotDiameter
            }
            2 -> {
                bgHeight
            }
            3 -> {
                mMediumWidth / RATIO
            }
            4 -> {
                mDotDiameter
            }
            else -> {
                0
            }
        }
    }

    override fun getViewWidth(pointMode: Int, pointNumber: Int): Int {
        // Zero becomes an empty string, which measures 0 wide. In mode 2 that gives mSmallWidth
        // and in mode 3 mNaviSmallWidth, as long as the "10" threshold is above 0.
        if (pointNumber != 0) {
            return getViewWidth(pointMode, pointNumber.toString())
        }
        return getViewWidth(pointMode, "")
    }

    override fun initDelegate(
        context: Context, set: AttributeSet?,
        attrs: IntArray, defStyleAttr: Int,
        defStyleRes: Int
    ) {

        // Any attribute that is not set falls back to 0 through the defaults below.
        val typeArray = context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes)
        mBgColor = typeArray.getColor(R.styleable.NearHintRedDot_nxHintRedDotColor, 0)
        mTextColor = typeArray.getColor(R.styleable.NearHintRedDot_nxHintRedDotTextColor, 0)
        mTextSize = typeArray.getDimensionPixelSize(R.styleable.NearHintRedDot_nxHintTextSize, 0)
        mSmallWidth = typeArray.getDimensionPixelSize(R.styleable.NearHintRedDot_nxSmallWidth, 0)
        mMediumWidth = typeArray.getDimensionPixelSize(R.styleable.NearHintRedDot_nxMediumWidth, 0)
        mLargeWidth = typeArray.getDimensionPixelSize(R.styleable.NearHintRedDot_nxLargeWidth, 0)
        bgHeight = typeArray.getDimensionPixelSize(R.styleable.NearHintRedDot_nxHeight, 0)
        mCornerRadius = typeArray.getDimensionPixelSize(R.styleable.NearHintRedDot_nxCornerRadius, 0)

        mDotDiameter = typeArray.getDimensionPixelSize(R.styleable.NearHintRedDot_nxDotDiameter, 0)

        mEllipsisDiameter =
                typeArray.getDimensionPixelSize(R.styleable.NearHintRedDot_nxEllipsisDiameter, 0)

        mStrokeWidth =
                context.resources!!.getDimensionPixelSize(R.dimen.nx_dot_stroke_width)

        // Recycled after the last styled-attribute read. The remaining values come straight from
        // the dimension resources.
        typeArray.recycle()
        mDotCornerRadius =
                context.resources!!.getDimensionPixelSize(R.dimen.nx_hint_red_dot_rect_radius)
        mNaviSmallWidth =
                context.resources!!.getDimensionPixelSize(R.dimen.nx_hint_red_dot_navi_small_width)
        mEllipsisSpacing = context.resources!!.getDimensionPixelSize(
            R.dimen.nx_hint_red_dot_ellipsis_spacing)

        mTextPaint = TextPaint()
        mTextPaint.isAntiAlias = true
        mTextPaint.color = mTextColor
        mTextPaint.textSize = mTextSize.toFloat()

        // The typeface and text size must be set before the thresholds are measured below, because
        // those widths depend on both.
        val tf = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        mTextPaint.typeface = tf

        mBgPaint = Paint()
        mBgPaint.isAntiAlias = true
        mBgPaint.color = mBgColor

        // Thresholds measured with the initial text size. They are measured again when a call
        // passes a non-zero textSize.
        CONSTANT_VALUE_10 = mTextPaint.measureText("10").toInt()
        CONSTANT_VALUE_100 = mTextPaint.measureText("100").toInt()
        CONSTANT_VALUE_1000 = mTextPaint.measureText("1000").toInt()
    }

    override fun drawRedPoint(canvas: Canvas, pointMode: Int, pointText: String, rectF: RectF) {
        // Modes 2 and 3 draw the same way and differ only in the size reported by getViewWidth and
        // getViewHeight. Mode 0 and unknown modes draw nothing.
        when (pointMode) {
            1 -> {
                drawPointOnly(canvas, rectF)
            }
            2, 3 -> {
                drawPointWithNumber(canvas, pointText, rectF)
            }
            4 -> {
                drawPointStroke(canvas, rectF)
            }
            else -> {
            }
        }
    }

    override fun getViewHeight(pointMode: Int, pointNumber: String): Int {
        return when (pointMode) {
            0 -> {
                0
            }
            1 -> {
                mDotDiameter
            }
            2 -> {
                bgHeight
            }
            3 -> {
                mMediumWidth / RATIO
            }
            4 -> {
                mDotDiameter
            }
            else -> {
                0
            }
        }
    }

    /**
     * Only modes 2 and 3 depend on the text, through its measured width. The dot modes use the
     * fixed diameter.
     */
    override fun getViewWidth(pointMode: Int, pointNumber: String): Int {
        return when (pointMode) {
            0 -> {
                0
            }
            1 -> {
                mDotDiameter
            }
            2 -> {
                getBgWidth(pointNumber)
            }
            3 -> {
                getNaviBgWidth(pointNumber)
            }
            4 -> {
                mDotDiameter
            }
            else -> {
                0
            }
        }
    }

    override fun drawRedPoint(
        canvas: Canvas,
        pointMode: Int,
        pointNumber: Int,
        rectF: RectF,
        textSize: Int,
        radius: Int
    ) {

        // A textSize of 0 keeps the current size. A non-zero size replaces mTextSize for this and
        // all later calls, and the thresholds are measured again so that width tiers and the
        // ellipsis switch match the new size.
        if (textSize != 0) {
            mTextSize = textSize
            mTextPaint.textSize = mTextSize.toFloat()
            CONSTANT_VALUE_10 = mTextPaint.measureText("10").toInt()
            CONSTANT_VALUE_100 = mTextPaint.measureText("100").toInt()
            CONSTANT_VALUE_1000 = mTextPaint.measureText("1000").toInt()
        }
        // A radius of 0 keeps the current corner radius. Any other value persists on this
        // instance.
        if (radius != 0) {
            mCornerRadius = radius
        }

        drawRedPoint(canvas, pointMode, pointNumber, rectF)
    }

    override fun drawRedPoint(
        canvas: Canvas,
        pointMode: Int,
        pointText: String,
        rectF: RectF,
        textSize: Int,
        radius: Int
    ) {
        // Same update as the Int overload: a non-zero size changes the paint and the thresholds
        // used later by getViewWidth.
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
}
