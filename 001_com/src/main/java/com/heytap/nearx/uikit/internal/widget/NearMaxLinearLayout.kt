/*
 * Measures the layout as a normal LinearLayout, then measures it a second time if the result
 * exceeds a cap, forcing the capped dimension to an EXACTLY spec at that cap. The width cap and
 * the two height caps come from XML attributes in the two-argument constructor, and setMaxWidth
 * can also set the width cap. A cap of 0 means no limit. The height cap is chosen on every measure
 * from the current display shape, so rotation switches between the portrait and landscape limits.
 */
package com.heytap.nearx.uikit.internal.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.heytap.nearx.uikit.R

/**
 * 限定宽高的线性布局
 */
class NearMaxLinearLayout : LinearLayout {

    private var mContext: Context? = null
    /**
     * Width cap in pixels. setMaxWidth does not request a layout itself, so a new value applies
     * from the next measure pass.
     */
    private var mMaxWidth: Int = 0

    private var mPortraitMaxHeight = 0
    private var mLandscapeMaxHeight = 0


    /**
     * Uses the portrait cap only when the display is narrower than it is tall, so a square display
     * counts as landscape.
     */
    private val maxHeight: Int
        get() {
            val context = context
            val resources = context.resources
            val metrics = resources.displayMetrics
            return if (metrics.widthPixels < metrics.heightPixels) {
                // The device is portrait.
                mPortraitMaxHeight
            } else {
                // The device is landscape.
                mLandscapeMaxHeight
            }
        }

    constructor(context: Context) : super(context) {
        mContext = context
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NearMaxLinearLayout)
        mMaxWidth = typedArray!!.getDimensionPixelSize(R.styleable.NearMaxLinearLayout_nearMaxWidth,
                0)
        mPortraitMaxHeight = typedArray.getDimensionPixelSize(R.styleable.NearMaxLinearLayout_nxPortraitMaxHeight, 0)
        mLandscapeMaxHeight = typedArray.getDimensionPixelSize(R.styleable.NearMaxLinearLayout_nxLandscapeMaxHeight, 0)

        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var widthMeasureSpecTemp = widthMeasureSpec
        var heightMeasureSpecTemp = heightMeasureSpec

        val width = measuredWidth
        val height = measuredHeight

        var changed = false
        // Example: a cap of 300 and a first-pass width of 420 give an EXACTLY 300 spec. A width of
        // 280 keeps the caller's spec.
        if (mMaxWidth != 0 && width > mMaxWidth) {
            widthMeasureSpecTemp = View.MeasureSpec.makeMeasureSpec(mMaxWidth, View.MeasureSpec.EXACTLY)
            changed = true
        }
        val maxHeight = maxHeight
        if (maxHeight != 0 && height > maxHeight) {
            heightMeasureSpecTemp = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY)
            changed = true
        }

        // The second pass runs only when a cap was hit, so an unconstrained layout is measured
        // once. An uncapped dimension keeps its original spec.
        if (changed) {
            super.onMeasure(widthMeasureSpecTemp, heightMeasureSpecTemp)
        }
    }

    fun setMaxWidth(maxWidth: Int) {
        mMaxWidth = maxWidth
    }
}
