/*
 * Draws a badge in one of several integer modes (a filled circle for 1, a rounded rectangle with a
 * number for 2 and 3, an inset circle for 4) and reports the width and height a view needs for
 * each mode, with 0 and unknown modes sized 0. initDelegate must run first: it reads colors and
 * sizes from styled attributes and resources, builds the two paints, and measures the widths of
 * "10", "100" and "1000" that later classify text. The host sizes the badge through getViewWidth
 * and getViewHeight and paints it through drawRedPoint, whose number overloads route into the
 * string overload. Text not narrower than "1000" is replaced by three small circles. The textSize
 * and radius overloads change the paint and thresholds for every later call.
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

/**
 * Animated Dot style delegate
 * 动态角标样式代理类
 */
class NearHintRedDotTheme5 : NearHintRedDotDelegate {
    /** Background color and text color
     * 背景颜色和字体颜色 */
    private var mBgColor by Delegates.notNull<Int>()
    /**
     * Like the other notNull-delegated fields, reading this before initDelegate assigns it throws
     * IllegalStateException, so initDelegate must run before any draw or size call.
     */
    private var mTextColor by Delegates.notNull<Int>()
    /**
     * Pixel size of the digits; stays 0 until initDelegate and is overwritten by any non-zero
     * textSize passed to the six-argument drawRedPoint overloads.
     */
    private var mTextSize: Int = 0
    /** Set the width and height of the Dot view
     * 设置角标View的宽高*/
    private var mSmallWidth by Delegates.notNull<Int>()
    /**
     * Chosen by getBgWidth and getNaviBgWidth from the measured text width; mMediumWidth is also
     * the width for text too wide to show and, halved, the height reported for mode 3.
     */
    private var mMediumWidth by Delegates.notNull<Int>()
    private var mLargeWidth by Delegates.notNull<Int>()
    /**
     * Narrowest width, used only by getNaviBgWidth for text narrower than "10".
     */
    private var mNaviSmallWidth by Delegates.notNull<Int>()
    private var bgHeight by Delegates.notNull<Int>()
    /** Define the corner radius of background rect
     * 背景矩形的圆角半径大小 */
    private var mCornerRadius: Int = 0
    /**为圆点型角标定义一个默认直径*/
    private var mDotDiameter by Delegates.notNull<Int>()
    /**圆点型角标的圆角半径*/
    private var mDotCornerRadius by Delegates.notNull<Int>()
    /**为省略号圆的直径*/
    private var mEllipsisDiameter by Delegates.notNull<Int>()
    /**为省略号圆的间距*/
    private var mEllipsisSpacing by Delegates.notNull<Int>()
    /**
     * Inset subtracted from the half-height radius in drawPointStroke; read from a dimension
     * resource rather than from the styled attributes.
     */
    private var mStrokeWidth: Int = 0
    /**控制透明度的变量*/
    private val MAX_ALPHA_VALUE = 255
    /** Used to judge the width of the background
     * 用来判断背景宽度的界线条件*/
    private var CONSTANT_VALUE_10: Int = 0
    /**
     * Each holds the pixel width, truncated to Int, of the digit string in its name at the current
     * text size; text is classed by being strictly narrower than one of them.
     */
    private var CONSTANT_VALUE_100: Int = 0
    private var CONSTANT_VALUE_1000: Int = 0
    /** Paint of background
     * 背景画笔*/
    private var mBgPath: Path? = null
    private lateinit var mBgPaint: Paint
    /**
     * Shared by the digits and the ellipsis circles; each draw call sets its alpha, so the value
     * left by one call carries into the next until reset.
     */
    private lateinit var mTextPaint: TextPaint

    public override fun initDelegate(
        context: Context, set: AttributeSet?,
        attrs: IntArray, defStyleAttr: Int, defStyleRes: Int
    ) {
        // Values are looked up with NearHintRedDot styleable indices into the attrs array passed
        // in; any attribute not set reads as 0.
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
        val resources = context.resources
        mStrokeWidth = resources.getDimensionPixelSize(R.dimen.nx_dot_stroke_width)
        // Recycled once the attribute reads are done; the remaining sizes come from fixed
        // dimension resources.
        typedArray.recycle()
        mDotCornerRadius = resources.getDimensionPixelSize(R.dimen.nx_hint_red_dot_rect_radius)
        mNaviSmallWidth = resources.getDimensionPixelSize(R.dimen.nx_hint_red_dot_navi_small_width)
        mEllipsisSpacing = resources.getDimensionPixelSize(R.dimen.nx_hint_red_dot_ellipsis_spacing)
        mTextPaint = TextPaint()
        mTextPaint.isAntiAlias = true
        mTextPaint.color = mTextColor
        mTextPaint.textSize = mTextSize.toFloat()
        // The thresholds measured below use this typeface, so they match the digits as drawn.
        val typeface =  Typeface.create("sans-serif-medium", Typeface.NORMAL)
        mTextPaint.typeface = typeface

        mBgPaint = Paint()
        mBgPaint.isAntiAlias = true
        mBgPaint.color = mBgColor

        // These widths are measured with the current text size and are recomputed when a later
        // call changes the text size.
        CONSTANT_VALUE_10 = mTextPaint.measureText("10").toInt()
        CONSTANT_VALUE_100 = mTextPaint.measureText("100").toInt()
        CONSTANT_VALUE_1000 = mTextPaint.measureText("1000").toInt()
    }

    /**
     * Re-measures the three thresholds after a text size change, so width classing and the
     * ellipsis check compare against widths at the new size.
     */
    private fun updateWidthThresholds() {
        CONSTANT_VALUE_10 = mTextPaint.measureText("10").toInt()
        CONSTANT_VALUE_100 = mTextPaint.measureText("100").toInt()
        CONSTANT_VALUE_1000 = mTextPaint.measureText("1000").toInt()
    }


    /**
     * Draws one number of a fade at a clamped alpha; zero or negative numbers draw nothing.
     * Example: alpha 300 is clamped to 255 and -5 to 0.
     */
    private fun drawNumber(canvas: Canvas, textNumber: Int, textPaintAlpha: Int, rectF: RectF) {
        if (textNumber <= 0) {
            return
        }
        val textStr = textNumber.toString()
        val textWidth = mTextPaint.measureText(textStr).toInt()
        mTextPaint.alpha = Math.max(0, Math.min(MAX_ALPHA_VALUE, textPaintAlpha))
        // Text is centered horizontally, and the baseline is placed so the box between ascent and
        // descent sits centered vertically. Example: top 0, bottom 20, ascent -15, descent 4 give
        // y = (0 + 20 + 15 - 4) / 2 = 15.5.
        if (textWidth < CONSTANT_VALUE_1000) {
            val fm = mTextPaint.fontMetricsInt
            val x = rectF.left + (rectF.right - rectF.left - textWidth) / RATIO
            val y = (rectF.top + rectF.bottom - fm.ascent - fm.descent) / RATIO
            canvas.drawText(textStr, x, y, mTextPaint)
        } else { // 数字过宽时绘制三个省略号圆点
            val centerX: Float = (rectF.left + rectF.right) / 2
            val circleY: Float = (rectF.top + rectF.bottom) / 2
            // Circles sit at one step left of centerX, at centerX and one step right, each step
            // being one diameter plus the spacing.
            for (i in -1..1) {
                canvas.drawCircle(centerX + i * (mEllipsisDiameter + mEllipsisSpacing), circleY, mEllipsisDiameter / 2F, mTextPaint)
            }
        }
    }

    /**
     * Draw a red dot
     * @param canvas    画布
     * @param rectF     红点的可绘制区域
     */
    fun drawPointOnly(canvas: Canvas, rectF: RectF) {
        // The center is offset from left by half the height, not half the width, so a circle whose
        // diameter is the rect height hugs the left edge of a wider rect.
        val cx:Float = rectF.left + (rectF.bottom - rectF.top) / 2
        val cy:Float = rectF.top + (rectF.bottom - rectF.top) / 2
        val radius:Float = (rectF.bottom - rectF.top) / 2F

        // Draw red dots mBgPaint 红点画笔
        canvas.drawCircle(cx, cy, radius, mBgPaint)
    }

    /**
     * 渐变绘制数字：为正在消失的数字和正在出现的数字按各自的透明度绘制，
     * 透明度较高的先绘制
     */
    override fun drawPointWithFadeNumber(canvas: Canvas, fadeOutNum: Int, fadeOutAlpha: Int, fadeInNum: Int, fadeInAlpha: Int, rectF: RectF?) {
        // A null rect draws nothing at all.
        rectF?.let {
            // Uses mCornerRadius as is, without the short-side clamp that drawPointWithNumber
            // applies.
            val bgPath = NearRoundRectUtil.getInstance().getPath(it, mCornerRadius.toFloat())
            canvas.drawPath(bgPath, mBgPaint)
            // The higher-alpha number is drawn first so the fainter one lands on top; when the
            // alphas are equal, the fade-in number goes first.
            if (fadeOutAlpha > fadeInAlpha) {
                drawNumber(canvas, fadeOutNum, fadeOutAlpha, it)
                drawNumber(canvas, fadeInNum, fadeInAlpha, it)
            } else {
                drawNumber(canvas, fadeInNum, fadeInAlpha, it)
                drawNumber(canvas, fadeOutNum, fadeOutAlpha, it)
            }
        }
    }

    /**
     * Draw a red dot with number
     * @param canvas    画布
     * @param number    角标上显示的数字
     * @param rectF     红点的可绘制区域
     */
    fun drawPointWithNumber(canvas: Canvas, number: String, rectF: RectF) {
        // An empty string draws neither background nor text.
        if (TextUtils.isEmpty(number)) {
            return
        }
        val textWidth = mTextPaint.measureText(number).toInt()
        val path: Path
        // 区域过小时以短边的一半作为圆角半径
        path = if (Math.min(rectF.right - rectF.left, rectF.bottom - rectF.top) < mCornerRadius * 2) {
            val bgRadius = Math.min(rectF.right - rectF.left, rectF.bottom - rectF.top).toInt() / 2
            NearRoundRectUtil.getInstance().getPath(rectF, bgRadius.toFloat())
        } else {
            NearRoundRectUtil.getInstance().getPath(rectF, mCornerRadius.toFloat())
        }
        canvas.drawPath(path, mBgPaint)
        // Restores full opacity that a fade draw may have left lowered; the max against 0 always
        // yields 255.
        mTextPaint.alpha = Math.max(0, 255)

        if (textWidth < CONSTANT_VALUE_1000) {
            val fm = mTextPaint.fontMetricsInt
            val x: Int = (rectF.left + (rectF.right - rectF.left - textWidth) / RATIO).toInt()
            // Unlike drawNumber, the sum is truncated to Int before halving, so the baseline lands
            // on a whole pixel: a sum of 31 gives y = 15.
            val y: Int = (rectF.top + rectF.bottom - fm.ascent - fm.descent).toInt() / RATIO
            canvas.drawText(number, x.toFloat(), y.toFloat(), mTextPaint)
        } else { // 数字过宽时绘制三个省略号圆点
            val centerX: Float = (rectF.left + rectF.right) / 2
            val circleY: Float = (rectF.top + rectF.bottom) / 2
            for (i in -1..1) {
                canvas.drawCircle(centerX + i * (mEllipsisDiameter + mEllipsisSpacing),
                        circleY, mEllipsisDiameter / 2F, mTextPaint)
            }
        }
    }

    /**
     * Draw a red dot with stroke
     * @param canvas    画布
     * @param rectF     红点的可绘制区域
     */
    private fun drawPointStroke(canvas: Canvas, rectF: RectF) {
        // Same left-anchored center as drawPointOnly, with the radius shrunk by mStrokeWidth,
        // filled with the background paint.
        val cx = rectF.left + (rectF.bottom - rectF.top) / 2
        val cy = rectF.top + (rectF.bottom - rectF.top) / 2
        val radius = (rectF.bottom - rectF.top) / 2 - mStrokeWidth
        canvas.drawCircle(cx, cy, radius, mBgPaint!!)
    }


    /**
     * Picks the mode 2 width from the measured text width. Example: text narrower than "10" gets
     * mSmallWidth, and text at least as wide as "1000", which is drawn as an ellipsis, falls back
     * to mMediumWidth.
     */
    private fun getBgWidth(pointNumber: String): Int {
        val textWidth = mTextPaint.measureText(pointNumber).toInt()
        return if (textWidth < CONSTANT_VALUE_10) {
            mSmallWidth //sMallWidth 宽度
        } else if (textWidth < CONSTANT_VALUE_100) {
            mMediumWidth
        } else if (textWidth < CONSTANT_VALUE_1000) {
            mLargeWidth
        } else {
            mMediumWidth
        }
    }

    /**
     * Mode 3 counterpart, one size step narrower: below the "10" width gives mNaviSmallWidth,
     * below the "100" width gives mSmallWidth, everything else mMediumWidth.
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

    /**
     * Draw a red dot
     * @param canvas    画布
     * @param pointMode 红点的模式
     * @param pointNumber 红点上显示的数字
     * @param rectF     红点的可绘制区域
     */
    public override fun drawRedPoint(
        canvas: Canvas,
        pointMode: Int,
        pointNumber: Int,
        rectF: RectF
    ) {
        // A zero count draws nothing, except in the dot-only modes.
        if (pointNumber == 0 && pointMode != 1 && pointMode != 4) {
            return
        }
        // Non-zero counts, negative ones included, become their decimal text, so the string
        // overload alone decides what each mode paints.
        drawRedPoint(canvas, pointMode, pointNumber.toString(), rectF)
    }

    public override fun drawRedPoint(
        canvas: Canvas, pointMode: Int, pointText: String,
        rectF: RectF
    ) {
        // Modes 2 and 3 draw the same way and differ only in the width getViewWidth reports; mode
        // 0 and unknown codes paint nothing.
        when (pointMode) {
            1 -> drawPointOnly(canvas, rectF)
            2, 3 -> drawPointWithNumber(canvas, pointText, rectF)
            4 -> drawPointStroke(canvas, rectF)
            else -> {
            }
        }
    }

    public override fun getViewHeight(pointMode: Int, pointNumber: Int): Int {
        // The string overload ignores the text, so height depends on the mode alone.
        return if (pointNumber == 0) {
            getViewHeight(pointMode, "")
        } else {
            getViewHeight(pointMode, pointNumber.toString())
        }
    }

    public override fun getViewHeight(pointMode: Int, pointNumber: String): Int {
        return when (pointMode) {
            0 -> 0
            1 -> mDotDiameter
            2 -> bgHeight
            // Integer division: an mMediumWidth of 25 gives a height of 12.
            3 -> mMediumWidth / RATIO
            4 -> mDotDiameter
            else -> 0
        }
    }

    public override fun getViewWidth(pointMode: Int, pointNumber: Int): Int {
        // Zero becomes an empty string, which measures 0 pixels and so takes the narrowest mode 2
        // or 3 width whenever the "10" threshold is above 0.
        return if (pointNumber == 0) {
            getViewWidth(pointMode, "")
        } else {
            getViewWidth(pointMode, pointNumber.toString())
        }
    }

    public override fun getViewWidth(pointMode: Int, pointNumber: String): Int {
        return when (pointMode) {
            0 -> 0
            1 -> mDotDiameter
            2 -> getBgWidth(pointNumber)
            3 -> getNaviBgWidth(pointNumber)
            4 -> mDotDiameter
            else -> 0
        }
    }

    public override fun drawRedPoint(
        canvas: Canvas, pointMode: Int, pointNumber: Int,
        rectF: RectF, textSize: Int, radius: Int
    ) {
        // A zero textSize or radius keeps the current value; a non-zero one is stored in the
        // fields and stays in effect for every later draw and size call.
        if (textSize != 0) {
            mTextSize = textSize
            mTextPaint.textSize = mTextSize.toFloat()
            // Must follow the paint size change, or widths would still be classed against the old
            // size.
            updateWidthThresholds()
        }
        if (radius != 0) {
            mCornerRadius = radius
        }
        drawRedPoint(canvas, pointMode, pointNumber, rectF)
    }

    public override fun drawRedPoint(
        canvas: Canvas, pointMode: Int,
        pointText: String, rectF: RectF, textSize: Int, radius: Int
    ) {
        // Same update rules as the integer overload, applied before the string is drawn.
        if (textSize != 0) {
            mTextSize = textSize
            mTextPaint.textSize = mTextSize.toFloat()
            updateWidthThresholds()
        }
        if (radius != 0) {
            mCornerRadius = radius
        }
        drawRedPoint(canvas, pointMode, pointText, rectF)
    }

    companion object {
        /**
         * Halving divisor for centering text and sizing mode 3; dividing a Float by it stays
         * fractional, while Int operands truncate.
         */
        private var RATIO = 2
    }
}
