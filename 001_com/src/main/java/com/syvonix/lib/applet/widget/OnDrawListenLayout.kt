/*
 * A FrameLayout that hands the canvas to an optional listener after its children are drawn, so the
 * listener paints over them.
 */
package com.syvonix.lib.applet.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 监听绘制过程的布局
 */

open class OnDrawListenLayout : FrameLayout {

    var onDrawListener: OnDrawListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun dispatchDraw(canvas: Canvas) {
        // Calling super first is what puts the listener's drawing above the children.
        super.dispatchDraw(canvas)
        onDrawListener?.onDraw(canvas)
    }

    interface OnDrawListener {
        fun onDraw(canvas: Canvas)
    }
}
