/*
 * Draws a hint badge on a Canvas in one of four modes: a filled dot (1), a rounded badge holding a
 * number or text (2 and 3, which differ only in size), and a dot shrunk by the stroke width (4).
 * initDelegate must run first, because it reads the styled sizes and colours, builds the two
 * paints and measures the sample strings that every width threshold compares against. getViewWidth
 * and getViewHeight pick the badge size for a mode from those thresholds, and the drawRedPoint
 * overloads draw into a rect the caller has laid out at that size. The overloads with textSize and
 * radius overwrite the shared text size, thresholds and corner radius for every later call.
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

class NearHintRedDotTheme4 : NearHintRedDotDelegate {
    /**
     * The notNull fields throw if read before initDelegate assigns them, and initDelegate assigns
     * every one.
     */
    private var mBgColor by Delegates.notNull<Int>()
    private var mTextColor by Delegates.notNull<Int>()
    private var mTextSize: Int = 0
    private var mDotDiameter by Delegates.notNull<Int>()
    private var mDotCornerRadius by Delegates.notNull<Int>()
    private lateinit var mBgPaint: Paint
    private lateinit var mTextPaint: TextPaint
    private lateinit var mBgPath: Path
    private var mCornerRadius: Int = 0
    private var mSmallWidth by Delegates.notNull<Int>()
    private var mMediumWidth by Delegates.notNull<Int>()
    private var mNaviSmallWidth by Delegates.notNull<Int>()
    private var mLargeWidth by Delegates.notNull<Int>()
    private var mStrokeWidth: Int = 0
    private var bgHeight by Delegates.notNull<Int>()
    private var CONSTANT_VALUE_10: Int = 0
    private var CONSTANT_VALUE_100: Int = 0
    private var CONSTANT_VALUE_1000: Int = 0
    private var mEllipsisSpacing by Delegates.notNull<Int>()
    private var mEllipsisDiameter by Delegates.notNull<Int>()

    override fun initDelegate(context: Context, set: AttributeSet?, attrs: IntArray, defStyleAttr: Int, defStyleRes: Int) {
        // Missing attributes fall back to 0, which gives a transparent colour or a zero pixel
        // size.
        val typedArray = context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes)
        mBgColor = typedArray.getColor(R.styleable.NearHintRedDot_nxHintRedDotColor, 0)
        mTextColor = typedArray.getColor(R.styleable.NearHintRedDot_nxHintRedDotTextColor, 0)
        mTextSize = typedArray.getDimensionPixelSize(R.styleable.NearHintRedDot_nxHintTextSize, 0)
        mSmallWidth = typedArray.getDimensionPixelSize(R.styleable.NearHintRedDot_nxSmallWidth, 0)
        mMediumWidth = typedArray.getDimensionPixelSize(R.styleable.NearHintRedDot_nxMediumWidth, 0)
        mLargeWidth = typedArray.getDimensionPixelSize(R.styleable.NearHintRedDot_nxLargeWidth, 0)
        bgHeight = typedArray.getDimensionPixelSize(R.styleable.NearHintRedDot_nxHeight, 0)
        mCornerRadius = typedArray.getDimensionPixelSize(R.styleable.NearHintRedDot_nxCornerRadius, 0)
        mDotDiameter = typedArray.getDimensionPixelSize(R.styleable.NearHintRedDot_nxDotDiameter, 0)
        mEllipsisDiameter = typedArray.getDimensionPixelSize(R.styleable.NearHintRedDot_nxEllipsisDiameter, 0)
        mStrokeWidth = context.resources.getDimensionPixelSize(R.dimen.nx_dot_stroke_width)
        // Recycled once the last styled value is read; the sizes after this come straight from
        // context.resources.
        typedArray.recycle()
        mDotCornerRadius = context.resources.getDimensionPixelSize(R.dimen.nx_hint_red_dot_rect_radius)
        mNaviSmallWidth = context.resources.getDimensionPixelSize(R.dimen.nx_hint_red_dot_navi_small_width)
        mEllipsisSpacing = context.resources.getDimensionPixelSize(R.dimen.nx_hint_red_dot_ellipsis_spacing)
        mTextPaint = TextPaint()
        mTextPaint.isAntiAlias = true
        mTextPaint.color = mTextColor
        mTextPaint.textSize = mTextSize.toFloat()
        mTextPaint.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        mBgPaint = Paint()
        mBgPaint.isAntiAlias = true
        mBgPaint.color = mBgColor
        // These are pixel widths of the sample strings in the configured text paint, used as width
        // thresholds; a later text size change in drawRedPoint measures them again.
        CONSTANT_VALUE_10 = mTextPaint.measureText("10").toInt()
        CONSTANT_VALUE_100 = mTextPaint.measureText("100").toInt()
        CONSTANT_VALUE_1000 = mTextPaint.measureText("1000").toInt()
    }

    /**
     * A textSize or radius of 0 keeps the current value. A nonzero value is stored in the fields,
     * so a later call with 0 still uses it.
     */
    override fun drawRedPoint(canvas: Canvas, pointMode: Int, pointText: String, rectF: RectF, textSize: Int, radius: Int) {
        if (textSize != 0) {
            mTextSize = textSize
            mTextPaint.setTextSize(mTextSize.toFloat())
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
     * Same as the text overload; the count is turned into text by the four-argument Int overload,
     * which maps 0 to "".
     */
    override fun drawRedPoint(canvas: Canvas, pointMode: Int, pointNumber: Int, rectF: RectF, textSize: Int, radius: Int) {
        if (textSize != 0) {
            mTextSize = textSize
            mTextPaint.setTextSize(mTextSize.toFloat())
            CONSTANT_VALUE_10 = mTextPaint.measureText("10").toInt()
            CONSTANT_VALUE_100 = mTextPaint.measureText("100").toInt()
            CONSTANT_VALUE_1000 = mTextPaint.measureText("1000").toInt()
        }
        if (radius != 0) {
            mCornerRadius = radius
        }
        drawRedPoint(canvas, pointMode, pointNumber, rectF)
    }

    override fun drawRedPoint(canvas: Canvas, pointMode: Int, pointText: String, rectF: RectF) {
        // Any mode other than 1 to 4 draws nothing.
        when (pointMode) {
            1 -> drawPointOnly(canvas, rectF)
            2, 3 -> drawPointWithNumber(canvas, pointText, rectF)
            4 -> drawPointStroke(canvas, rectF)
            else -> {
            }
        }
    }

    override fun drawRedPoint(canvas: Canvas, pointMode: Int, pointNumber: Int, rectF: RectF) {
        // A count of zero draws no number; the plain dot and the stroke dot are still drawn.
        if (pointNumber == 0) {
            drawRedPoint(canvas, pointMode, "", rectF)
            return
        }
        drawRedPoint(canvas, pointMode, pointNumber.toString(), rectF)
    }

    /**
     * A null rect draws nothing. Unlike drawPointWithNumber, the corner radius here is not clamped
     * to the rect size.
     */
    override fun drawPointWithFadeNumber(canvas: Canvas, fadeOutNum: Int, fadeOutAlpha: Int, fadeInNum: Int, fadeInAlpha: Int, rectF: RectF?) {
        if (rectF != null) {
            //draw background
            val path = NearRoundRectUtil.getInstance().getPath(rectF, mCornerRadius.toFloat())
            canvas.drawPath(path, mBgPaint)

            //draw foreground text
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
     * A count of 0 is sized as empty text. Empty text measures 0 px, which is below the "10"
     * width, so mode 2 gets mSmallWidth and mode 3 gets mNaviSmallWidth.
     */
    override fun getViewWidth(pointMode: Int, pointNumber: Int): Int {
        return if (pointNumber != 0) {
            getViewWidth(pointMode, pointNumber.toString())
        } else {
            getViewWidth(pointMode, "")
        }
    }

    override fun getViewHeight(pointMode: Int, pointNumber: Int): Int {
        return if (pointNumber != 0) {
            getViewHeight(pointMode, pointNumber.toString())
        } else {
            getViewHeight(pointMode, "")
        }
    }

    /**
     * Modes 1 and 4 ignore the text. An unknown mode gives width 0.
     */
    override fun getViewWidth(pointMode: Int, pointNumber: String): Int {
        var width = 0
        when (pointMode) {
            1 -> width = mDotDiameter
            2 -> width = getBgWidth(pointNumber)
            3 -> width = getNaviBgWidth(pointNumber)
            4 -> width = mDotDiameter
            else -> {
            }
        }
        return width
    }

    override fun getViewHeight(pointMode: Int, pointNumber: String): Int {
        var height = 0
        when (pointMode) {
            1 -> height = mDotDiameter
            2 -> height = bgHeight
            // RATIO is 2, so with mMediumWidth 40 the mode 3 height is 20; odd widths round down
            // by integer division.
            3 -> height = mMediumWidth / RATIO
            4 -> height = mDotDiameter
            else -> {
            }
        }
        return height
    }

    /**
     * 绘制数字，数字宽度小于 1000 的宽度时画实际数字，否则画三个点
     *
     * @param alpha 根据不同的透明度画数字
     */
    private fun drawNumber(canvas: Canvas, number: Int, alpha: Int, rectF: RectF) {
        // Zero and negative numbers leave only the background.
        if (number <= 0) {
            return
        }
        val numbericText = number.toString()
        val numberTextWidth = mTextPaint.measureText(numbericText).toInt()
        // Clamps the alpha into 0..255. It stays on the shared text paint after this call returns.
        mTextPaint.alpha = max(0, min(255, alpha))
        // Text at least as wide as "1000" in the current paint is replaced by three dots.
        if (numberTextWidth < CONSTANT_VALUE_1000) {
            val fontMetrics = mTextPaint.fontMetricsInt
            // Centres the text horizontally, for example left 0, right 40 and text width 20 gives
            // x 10.
            val startX = (rectF.left + (rectF.right - rectF.left - numberTextWidth) / RATIO)
            // Places the baseline so the glyph box is centred vertically; ascent is negative. For
            // example top 0, bottom 40, ascent -28 and descent 8 give (40 + 28 - 8) / 2 = 30.
            val startY = ((rectF.top + rectF.bottom - fontMetrics.ascent - fontMetrics.descent) / RATIO)
            canvas.drawText(numbericText, startX, startY, mTextPaint)
        } else {
            val ellipsesX = (rectF.left + rectF.right) / 2.toFloat()
            val ellipsesY = (rectF.top + rectF.bottom) / 2.toFloat()
            // Draws circles at offsets -1, 0 and 1 steps from the centre. With diameter 4 and
            // spacing 2, the step is 6, so the centres sit at cx - 6, cx and cx + 6.
            for (i in -1..1) {
                // The dots use the text paint, so they take the text colour and the alpha just
                // set.
                canvas.drawCircle(ellipsesX + i * (mEllipsisDiameter + mEllipsisSpacing), ellipsesY, mEllipsisDiameter / 2.toFloat(), mTextPaint)
            }
        }
    }

    /**
     * 绘制描边模式的点，半径减去描边宽度
     */
    private fun drawPointStroke(canvas: Canvas, rectF: RectF) {
        // Despite its name, this holds half the rect height and is used as the radius. The centre
        // sits that far from the left edge, so the circle is left-aligned. For example height 20
        // and stroke 2 give radius 8 at (left + 10, top + 10).
        var diameter = (rectF.bottom - rectF.top) / 2
        val cx = rectF.left + diameter
        val cy = rectF.top + diameter
        diameter -= mStrokeWidth
        canvas.drawCircle(cx, cy, diameter.toFloat(), mBgPaint)
    }

    /**
     * 绘制实心点
     */
    fun drawPointOnly(canvas: Canvas, rectF: RectF) {
        // Half the rect height is the radius, and the circle is left-aligned in the rect.
        val diameter = (rectF.bottom - rectF.top) / 2
        val cx = rectF.left + diameter
        val cy = rectF.top + diameter
        canvas.drawCircle(cx, cy, diameter.toFloat(), mBgPaint)
    }

    /**
     * 绘制带数字的红点
     */
    fun drawPointWithNumber(canvas: Canvas, number: String, rectF: RectF) {
        // Empty text skips the background too, so a count of 0 in modes 2 and 3 draws nothing.
        if (TextUtils.isEmpty(number)) {
            return
        }
        val numbericText = number
        val numberTextWidth = mTextPaint.measureText(numbericText).toInt()

        val path: Path
        // Caps the corner radius at half the shorter side. For example a 30 by 16 rect with
        // mCornerRadius 10 gives 16 < 20, so the radius becomes 8.
        if (min(rectF.right - rectF.left, rectF.bottom - rectF.top) < mCornerRadius * 2) {
            val radius = min(rectF.right - rectF.left, rectF.bottom - rectF.top).toInt() / 2
            path = NearRoundRectUtil.getInstance().getPath(rectF, radius.toFloat())
        } else {
            path = NearRoundRectUtil.getInstance().getPath(rectF, mCornerRadius.toFloat())
        }
        canvas.drawPath(path, mBgPaint)
        // max(0, 255) is 255, so this always resets the text paint to full opacity after any alpha
        // drawNumber left on it.
        mTextPaint.alpha = max(0, 255)
        if (numberTextWidth < CONSTANT_VALUE_1000) {
            val fontMetrics = mTextPaint.fontMetricsInt
            // Unlike drawNumber, the coordinates here are cut to whole pixels.
            val x = (rectF.left + (rectF.right - rectF.left - numberTextWidth) / RATIO).toInt().toFloat()
            // The sum is cut to an Int before the integer division by RATIO, so odd sums round
            // down.
            val y = ((rectF.top + rectF.bottom - fontMetrics.ascent - fontMetrics.descent).toInt() / RATIO).toFloat()
            canvas.drawText(numbericText, x, y, mTextPaint)
        } else {
            val ellipsesX = (rectF.left + rectF.right) / 2.toFloat()
            val ellipsesY = (rectF.top + rectF.bottom) / 2.toFloat()
            for (i in -1..1) {
                canvas.drawCircle(ellipsesX + i * (mEllipsisDiameter + mEllipsisSpacing), ellipsesY, mEllipsisDiameter / 2.toFloat(), mTextPaint)
            }
        }
    }

    /**
     * 根据数字的宽度，计算背景的宽度
     */
    private fun getBgWidth(numberOrText: String?): Int {
        // Text narrower than "10" gets the small width, narrower than "100" the medium width, and
        // narrower than "1000" the large width. Anything wider shows the three dots and goes back
        // to the medium width. For example "5" is small, "42" medium, "999" large and "1000"
        // medium.
        val numberTextWidth = mTextPaint.measureText(numberOrText).toInt()
        val bgWidth: Int
        bgWidth = if (numberTextWidth < CONSTANT_VALUE_10) {
            mSmallWidth
        } else if (numberTextWidth < CONSTANT_VALUE_100) {
            mMediumWidth
        } else if (numberTextWidth < CONSTANT_VALUE_1000) {
            mLargeWidth
        } else {
            mMediumWidth
        }
        return bgWidth
    }

    /**
     * 根据数字的宽度，计算 mode=3 背景的宽度
     */
    private fun getNaviBgWidth(numberOrText: String?): Int {
        // Mode 3 sits one size step lower: one digit gets the navi small width, two digits the
        // small width, and anything wider the medium width.
        val numberTextWidth = mTextPaint.measureText(numberOrText).toInt()
        val bgWidth: Int
        bgWidth = when {
            numberTextWidth < CONSTANT_VALUE_10 -> mNaviSmallWidth
            numberTextWidth < CONSTANT_VALUE_100 -> mSmallWidth
            else -> mMediumWidth
        }
        return bgWidth
    }

    companion object {
        /**
         * Shared divisor used to halve widths and sums when centring and for the mode 3 height.
         */
        private var RATIO = 2
    }

}
