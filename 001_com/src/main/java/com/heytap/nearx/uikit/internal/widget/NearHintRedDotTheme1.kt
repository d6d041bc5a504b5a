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

class NearHintRedDotTheme1 : NearHintRedDotDelegate {
    // text's far spaces from sides of bg are the same on x and y axis
    companion object {
        private var RATIO = 2
    }

    // bg's round corner radius
    private var mCornerRadius: Int = 0

    // text and bg color of NearHintRedDot
    private var mBgColor: Int by Delegates.notNull()
    private var mTextColor: Int by Delegates.notNull()

    // text size
    private var mTextSize: Int = 0

    private var textWidth10: Int = 0
    private var textWidth100: Int = 0
    private var textWidth1000: Int = 0

    // bg's width and height
    private var mSmallWidth: Int by Delegates.notNull()
    private var mMediumWidth: Int by Delegates.notNull()
    private var mLargeWidth: Int by Delegates.notNull()
    private var mNaviSmallWidth: Int by Delegates.notNull()
    private var bgHeight: Int by Delegates.notNull()

    // point mode's diameter
    private var mDotDiameter: Int by Delegates.notNull()

    //round corner radius
    private var mDotCornerRadius: Int by Delegates.notNull()

    //ellipsis circle's diameter
    private var mEllipsisDiameter: Int by Delegates.notNull()

    // stroke width of point mode bg
    private var mStrokeWidth: Int = 0

    // ellipsis mode mode's spacing
    private var mEllipsisSpacing: Int by Delegates.notNull()

    private val MAX_ALPHA_VALUE = 255
    private lateinit var mTextPaint: TextPaint
    private lateinit var mBgPaint: Paint
    private var mBgPath: Path? = null

    /**
     * Draws the number with the given text alpha, or an ellipsis when the number is too wide.
     * @param canvas
     * @param number number to show, nothing is drawn when it is not positive
     * @param textPaintAlpha alpha of the text, clamped to 0..255
     * @param rectF
     */
    private fun drawNumber(canvas: Canvas, number: Int, textPaintAlpha: Int, rectF: RectF) {
        if (number <= 0) {
            return
        }

        val pointNumberStr = number.toString()
        val textWidth = mTextPaint.measureText(pointNumberStr).toInt()
        // The alpha is clamped to 0..255 and stays on the shared paint after this call; the
        // ellipsis dots use the same alpha.
        mTextPaint.alpha = Math.max(0, Math.min(MAX_ALPHA_VALUE, textPaintAlpha))

        // Widths are compared against "1000" measured with the same paint, so any number of four
        // or more digits falls through to the three-dot ellipsis instead of text.
        if (textWidth < textWidth1000) {
            val fontMetrics = mTextPaint.fontMetricsInt

            val startX = rectF.left + (rectF.right - rectF.left - textWidth) / RATIO

            // Baseline sits at the vertical center minus half of (ascent + descent); ascent is
            // negative, so subtracting it pushes the baseline down and the glyphs end up centered
            // in the rect.
            val startY = (rectF.top + rectF.bottom - fontMetrics.ascent - fontMetrics.descent) / RATIO

            canvas.drawText(pointNumberStr, startX, startY, mTextPaint)
        } else {
            val centerX = (rectF.left + rectF.right) / 2
            val centerY = (rectF.top + rectF.bottom) / 2
            for (i in -1..1) {
                // Circles sit at the center and one diameter plus spacing to each side. Example:
                // diameter 4 and spacing 2 place them at centerX - 6, centerX and centerX + 6.
                val circleX = centerX + i * (mEllipsisDiameter + mEllipsisSpacing)
                canvas.drawCircle(circleX, centerY, mEllipsisDiameter / 2f, mTextPaint)
            }
        }

    }

    /**
     * 画点模式的形状
     * @param canvas
     * @param rectF 矩形四周坐标
     * point mode does not draw text
     */
    private fun drawPointStroke(canvas: Canvas, rectF: RectF) {
        // Radius is half the rect height minus mStrokeWidth, leaving a ring of that width around
        // the filled circle inside the rect.
        val baseLength = (rectF.bottom - rectF.top) / 2
        canvas.drawCircle(rectF.left + baseLength, rectF.top + baseLength, baseLength - mStrokeWidth, mBgPaint)
    }

    /**
     * Draw point only,No text within the point.
     *
     * @param canvas drawing canvas
     * @param rectF  the rectangle which hold the point
     */
    fun drawPointOnly(canvas: Canvas, rectF: RectF) {
        val baseLenth = (rectF.bottom - rectF.top) / 2
        canvas.drawCircle(rectF.left + baseLenth, rectF.top + baseLenth, baseLenth.toFloat(), mBgPaint)
    }

    /**
     * calculate red dot bg width according to textwidth
     * @param pointNumber show in real
     * @return bg width
     */
    private fun getBgWidth(pointNumber: String): Int {
        // this judge need to match text number use fixed size font
        val textWidth = mTextPaint.measureText(pointNumber).toInt()
        // Thresholds are the measured widths of "10", "100" and "1000", so the width class follows
        // digit count when digits share one width. Four or more digits fall back to the medium
        // width, matching the ellipsis drawn in that case.
        return if (textWidth < textWidth10) {
            mSmallWidth
        } else if (textWidth < textWidth100) {
            mMediumWidth
        } else if (textWidth < textWidth1000) {
            mLargeWidth
        } else {
            mMediumWidth
        }
    }

    /**
     * Navigation mode is one size smaller than digit mode: one digit uses mNaviSmallWidth, two use
     * mSmallWidth, three or more use mMediumWidth.
     */
    private fun getNaviBgWidth(pointNumber: String): Int {
        val textWidth = mTextPaint.measureText(pointNumber).toInt()
        return if (textWidth < textWidth10) {
            mNaviSmallWidth
        } else if (textWidth < textWidth100) {
            mSmallWidth
        } else {
            mMediumWidth
        }
    }

    /**
     * when animate, draw out and draw in number at the same time,
     * this method is to draw
     * @param canvas
     * @param fadeOutNum
     * @param fadeOutAlpha
     * @param fadeInNum
     * @param fadeInAlpha
     * @param rectF
     */
    override fun drawPointWithFadeNumber(canvas: Canvas, fadeOutNum: Int, fadeOutAlpha: Int, fadeInNum: Int, fadeInAlpha: Int, rectF: RectF?) {
        if (rectF != null) {
            // This local path shadows the mBgPath field; the field is never assigned here.
            val mBgPath = NearRoundRectUtil.getInstance().getPath(rectF,
                    mCornerRadius.toFloat())
            canvas.drawPath(mBgPath, mBgPaint)


            // The number with the higher alpha is drawn first and the fainter one on top, so the
            // fading layer stays visible over the stronger one during the cross-fade.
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
     * draw bg and need draw text situation
     * @param canvas
     * @param number show string
     * @param rectF
     */
    fun drawPointWithNumber(canvas: Canvas, number: String, rectF: RectF) {
        if (TextUtils.isEmpty(number)) {
            return
        }
        val textWidth = mTextPaint.measureText(number).toInt()
        // When the rect is smaller than twice the corner radius, the radius is cut to half the
        // shorter side, so a rounded rect never asks for corners larger than it can hold. Example:
        // a 20 by 16 rect with radius 10 gets radius 8.
        val mBgPath = if (Math.min(rectF.right - rectF.left, rectF.bottom - rectF.top) < mCornerRadius * 2) {
            val radius = Math.min(rectF.right - rectF.left, rectF.bottom - rectF.top).toInt() / 2
            NearRoundRectUtil.getInstance().getPath(rectF, radius.toFloat())
        } else {
            NearRoundRectUtil.getInstance().getPath(rectF, mCornerRadius.toFloat())
        }
        canvas.drawPath(mBgPath, mBgPaint)


        // Text is always drawn fully opaque here, resetting any alpha left on the paint by the
        // fade drawing.
        mTextPaint.alpha = Math.max(0, 255)
        if (textWidth < textWidth1000) {
            val fontMetrics = mTextPaint.fontMetricsInt

            // startX is truncated to a whole pixel before drawing.
            val startX = (rectF.left + (rectF.right - rectF.left - textWidth) / RATIO).toInt().toFloat()
            // Unlike drawNumber, the sum is truncated to Int before dividing by RATIO, so the
            // baseline lands on a whole pixel.
            val startY = ((rectF.top + rectF.bottom - fontMetrics.ascent - fontMetrics.descent).toInt() / RATIO).toFloat()
            canvas.drawText(number, startX, startY, mTextPaint)
        } else {
            // too wide for digits: draw three dots centered in the bg
            val centerX = (rectF.left + rectF.right) / 2
            val centerY = (rectF.top + rectF.bottom) / 2
            for (i in -1..1) {
                val circleX = centerX + i * (mEllipsisDiameter + mEllipsisSpacing)
                canvas.drawCircle(circleX, centerY, mEllipsisDiameter / 2f, mTextPaint)
            }
        }

    }

    override fun drawRedPoint(canvas: Canvas, pointMode: Int, pointNumber: Int,
                              rectF: RectF) {
        // Zero means no number to show, so the number modes draw nothing; the dot-only modes ignore
        // the count. Negative numbers still go on as their string.
        if (pointNumber == 0 && pointMode != 1 && pointMode != 4) {
            return
        }
        drawRedPoint(canvas, pointMode, Integer.toString(pointNumber), rectF)
    }

    override fun getViewHeight(pointMode: Int, pointNumber: Int): Int {
        // Zero maps to an empty string; the height does not depend on the text, and in modes 2 and
        // 3 the empty string gets the smallest width.
        return if (pointNumber != 0) {
            getViewHeight(pointMode, Integer.toString(pointNumber))
        } else getViewHeight(pointMode, "")

    }

    override fun getViewHeight(pointMode: Int, pointNumber: String): Int {
        return when (pointMode) {
            0 // none
            -> 0
            1 // point mode
            -> mDotDiameter
            2 // digit mode
            -> bgHeight
            // Navigation height is half the medium width, using RATIO as the divisor.
            3 // navigation mode
            -> mMediumWidth / RATIO
            4 // point stroke mode
            -> mDotDiameter
            else -> 0
        }
    }


    override fun getViewWidth(pointMode: Int, pointNumber: Int): Int {
        return if (pointNumber != 0) {
            getViewWidth(pointMode, Integer.toString(pointNumber))
        } else getViewWidth(pointMode, "")
    }

    override fun getViewWidth(pointMode: Int, pointNumber: String): Int {
        return when (pointMode) {
            0 // none
            -> 0
            1 // point mode
            -> mDotDiameter
            2 // digit mode
            -> getBgWidth(pointNumber)
            3 // navigation mode
            -> getNaviBgWidth(pointNumber)

            4 // point stroke mode
            -> mDotDiameter
            else -> 0
        }
    }

    override fun initDelegate(context: Context, set: AttributeSet?, attrs: IntArray,
                              defStyleAttr: Int, defStyleRes: Int) {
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
        // mStrokeWidth and the values below come from resources, not from the styled attributes,
        // so reading them after recycle is fine.
        typedArray.recycle()

        mDotCornerRadius = context.resources.getDimensionPixelSize(R.dimen.nx_hint_red_dot_rect_radius)
        mNaviSmallWidth = context.resources.getDimensionPixelSize(R.dimen.nx_hint_red_dot_navi_small_width)
        mEllipsisSpacing = context.resources.getDimensionPixelSize(R.dimen.nx_hint_red_dot_ellipsis_spacing)

        mTextPaint = TextPaint()
        mTextPaint.isAntiAlias = true
        mTextPaint.color = mTextColor
        mTextPaint.textSize = mTextSize.toFloat()
        // Width thresholds assume this typeface; changing it changes which widths count as one,
        // two or three digits.
        val font = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        mTextPaint.typeface = font

        mBgPaint = Paint()
        mBgPaint.isAntiAlias = true
        mBgPaint.color = mBgColor
        // These reference widths depend on text size and typeface, so they must be measured after
        // both are set on mTextPaint.
        textWidth10 = mTextPaint.measureText("10").toInt()
        textWidth100 = mTextPaint.measureText("100").toInt()
        textWidth1000 = mTextPaint.measureText("1000").toInt()
    }

    override fun drawRedPoint(canvas: Canvas, pointMode: Int, pointText: String, rectF: RectF) {

        // Mode 0 and unknown modes draw nothing. Modes 2 and 3 share the same drawing; only their
        // widths differ.
        when (pointMode) {
            1 -> drawPointOnly(canvas, rectF)

            2, 3 -> drawPointWithNumber(canvas, pointText, rectF)

            4 -> drawPointStroke(canvas, rectF)
        }
    }

    //realize delegate interface
    override fun drawRedPoint(canvas: Canvas, pointMode: Int, pointNumber: Int, rectF: RectF,
                              textSize: Int, radius: Int) {
        // Zero keeps the current text size; a non-zero value replaces it for this and every later
        // draw. The reference widths textWidth10, textWidth100 and textWidth1000 are measured
        // again with the new size.
        if (textSize != 0) {
            mTextSize = textSize
            mTextPaint.textSize = mTextSize.toFloat()
            textWidth10 = mTextPaint.measureText("10").toInt()
            textWidth100 = mTextPaint.measureText("100").toInt()
            textWidth1000 = mTextPaint.measureText("1000").toInt()
        }
        // A non-zero radius replaces mCornerRadius for later draws as well.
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
            textWidth10 = mTextPaint.measureText("10").toInt()
            textWidth100 = mTextPaint.measureText("100").toInt()
            textWidth1000 = mTextPaint.measureText("1000").toInt()
        }
        if (radius != 0) {
            mCornerRadius = radius
        }
        drawRedPoint(canvas, pointMode, pointText, rectF)
    }
}
