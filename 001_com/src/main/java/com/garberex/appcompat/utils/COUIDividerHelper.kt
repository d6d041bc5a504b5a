/*
 * Draws a horizontal divider at the bottom of a host view's visible area, and its thickness and
 * side inset shrink as a 0–1 range grows. The host enables it with setDrawDivider and drives the
 * range with updateCurrentRange, and each of these schedules a redraw. The host's drawing then
 * calls draw, which recomputes the endpoints from the shared range and height and paints a
 * full-width background stroke followed by the inset divider.
 */
package com.garberex.appcompat.utils

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import androidx.core.math.MathUtils
import androidx.core.view.ViewCompat

/**
 * COUIDividerHelper for drawing a divider
 */
class COUIDividerHelper(
    private val mView: View
) {

    /**
     * Sizes are in dp and become pixels in init; colors are ARGB with alpha 16 out of 255.
     */
    companion object {
        private const val DIVIDER_MARGIN = 24
        private const val DIVIDER_MAX_HEIGHT = 3
        private const val DIVIDER_MIN_HEIGHT = 1
        val DIVIDER_COLOR = Color.argb(16, 0, 0, 0)
        val DIVIDER_BACKGROUND_COLOR = Color.argb(16, 255, 255, 255)
    }

    private val mPaint: Paint = Paint()
    private var mIsDrawDivider: Boolean = false
    /**
     * Progress in 0..1, kept clamped by updateCurrentRange; 0 means full margin and maximum
     * height.
     */
    private var mCurrentRange: Float = 0F
    private val mStartPoint = Point()
    private val mEndPoint = Point()

    /**
     * margin
     */
    var dividerMargin: Int
    /**
     * min divider's height
     */
    var dividerMinHeight: Int
    /**
     * max divider's height
     */
    var dividerMaxHeight: Int
    /**
     * divider's color
     */
    private var mDividerColor: Int = DIVIDER_COLOR
    /**
     * divider's background color
     */
    private var mDividerBackgroundColor: Int = DIVIDER_BACKGROUND_COLOR

    /**
     * divider's current height
     *
     */
    var currentHeight: Int = 0
        set(value) {
            if (field != value) {
                field = value
            }
        }

    /**
     * Example at density 2.0: max 6 px, min 2 px, margin 48 px; height starts at max to match the
     * initial range of 0.
     */
    init {
        val density = mView.context.resources.displayMetrics.density
        dividerMaxHeight = Math.round(DIVIDER_MAX_HEIGHT * density)
        dividerMinHeight = Math.round(DIVIDER_MIN_HEIGHT * density)
        currentHeight = dividerMaxHeight
        dividerMargin = Math.round(DIVIDER_MARGIN * density)
    }

    fun setDividerColor(dividerColor: Int) {
        mDividerColor = dividerColor
    }

    fun setDividerBackgroundColor(dividerBackgroundColor: Int) {
        mDividerBackgroundColor = dividerBackgroundColor
    }

    /**
     * 更新drawDivider坐标
     */
    private fun updateDrawPosition(canvas: Canvas) {
        // Inset shrinks linearly with the range; margin 48 at range 0.5 gives start x 24, and
        // range 1 spans edge to edge.
        mStartPoint.x = Math.round(dividerMargin * (1 - mCurrentRange))
        val local = Rect()
        mView.getLocalVisibleRect(local)
        // Lifting by half the stroke width keeps the centered stroke inside the visible bottom
        // edge.
        mStartPoint.y = local.bottom - currentHeight / 2

        mEndPoint.x = Math.round((mView.measuredWidth - dividerMargin * (1 - mCurrentRange)))
        mEndPoint.y = mStartPoint.y
    }

    /**
     * draw divider
     */
    fun draw(canvas: Canvas) {
        // Nothing is drawn until setDrawDivider(true) has been called.
        if (!mIsDrawDivider) {
            return
        }
        updateDrawPosition(canvas)
        // 绘制底色
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = currentHeight.toFloat()
        mPaint.color = mDividerBackgroundColor
        val background = Path()
        background.moveTo(0F, mStartPoint.y.toFloat())
        background.lineTo(mView.width.toFloat(), mEndPoint.y.toFloat())
        canvas.drawPath(background, mPaint)
        // 绘制divider
        val divider = Path()
        // Drawn after the background with the same stroke width, so the divider sits on top of it.
        mPaint.color = mDividerColor
        divider.moveTo(mStartPoint.x.toFloat(), mStartPoint.y.toFloat())
        divider.lineTo(mEndPoint.x.toFloat(), mEndPoint.y.toFloat())
        canvas.drawPath(divider, mPaint)

        canvas.drawText(" ", 0F, 0F, Paint())
    }

    /**
     * boolean true 绘制底边略线
     */
    fun setDrawDivider(isDrawDivider: Boolean) {
        mIsDrawDivider = isDrawDivider
        // Redraws on the next animation frame so toggling shows without another invalidation.
        ViewCompat.postInvalidateOnAnimation(mView)
    }

    fun updateCurrentRange(range: Float) {
        // An unchanged range skips the recompute and redraw.
        val setRange = MathUtils.clamp(range, 0F, 1F)
        if (mCurrentRange != setRange) {
            mCurrentRange = setRange
            // With min 2 and max 6 px at range 0.25: 2 + round(4 * 0.75) = 5 px.
            currentHeight = dividerMinHeight + Math.round((dividerMaxHeight - dividerMinHeight) * (1 - mCurrentRange))
            ViewCompat.postInvalidateOnAnimation(mView)
        }
    }
}
