/*
 * Custom view that draws three full-width horizontal bands: a dark band of segmentBgHeight, a
 * lighter band of segmentHeight, then another dark band of segmentBgHeight. The heights come from
 * XML attributes, with 8dp and 16dp as fallbacks. onMeasure reports the sum of the three heights
 * as the desired height and takes the width from the parent spec.
 */
package com.nearme.play.sdk.game.toolbar.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.nearme.play.sdk.R

class GameSegmentedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * These defaults are set before init runs and are then overwritten from the attributes; dpToPx
     * can be used here because the View constructor has already provided resources.
     */
    private var segmentBgHeight:Float = dpToPx(8)

    private var segmentHeight:Float = dpToPx(16)


    init {
        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.GameSegmentedView)
        try {
            segmentBgHeight = a.getDimension(
                R.styleable.GameSegmentedView_segmentBgHeight,
                dpToPx(8)
            )
            segmentHeight = a.getDimension(
                R.styleable.GameSegmentedView_segmentHeight,
                dpToPx(16)
            )
        } finally {

            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle()
        }
    }

    private fun dpToPx(dp: Int): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(), resources.displayMetrics
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val segmentWidth = width.toFloat()
        val darkBgColor = context.resources.getColor(R.color.color_66000000)
        val transparentBgColor = context.resources.getColor(R.color.color_33000000)

        // The bands stack from top to bottom: with 8dp and 16dp at density 2, they span y 0–16,
        // 16–48 and 48–64 px.
        canvas.drawRect(0f, 0f, segmentWidth, segmentBgHeight, Paint().apply {
            color = darkBgColor
        })
        canvas.drawRect(0f, segmentBgHeight, segmentWidth, segmentBgHeight + segmentHeight, Paint().apply {
            color = transparentBgColor
        })
        canvas.drawRect(0f, segmentBgHeight + segmentHeight, segmentWidth, segmentHeight + segmentBgHeight + segmentBgHeight, Paint().apply {
            color = darkBgColor
        })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = MeasureSpec.getSize(widthMeasureSpec)
        // The float sum is truncated to an Int, so 64.0 px gives 64; resolveSizeAndState then caps
        // it under an AT_MOST spec or replaces it under an EXACTLY spec.
        val desiredHeight = (segmentHeight + segmentBgHeight + segmentBgHeight).toInt()

        val measuredWidth = resolveSizeAndState(desiredWidth, widthMeasureSpec, 0)
        val measuredHeight = resolveSizeAndState(desiredHeight, heightMeasureSpec, 0)

        setMeasuredDimension(measuredWidth, measuredHeight)
    }
}
