/*
 * Adds a tap callback to SubsamplingScaleImageView without taking its gestures. ACTION_DOWN
 * records the start point and marks a tap candidate, and a move past the touch slop on either axis
 * clears it. ACTION_UP fires onTap if the candidate survived and less than 200 ms passed since the
 * down.
 */
package com.syvonix.lib.applet.externallib.subscaleview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * [SubsamplingScaleImageView]的tap事件
 */
class SubsamplingScaleTapImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SubsamplingScaleImageView(context, attrs) {

    private var tapListener: OnTapListener? = null

    /**
     * This is lazy because it needs the view's context. It holds the platform's density-scaled
     * drift allowed before a press counts as a move.
     */
    private val scaledTouchSlop by lazy {
        val configuration = ViewConfiguration.get(context)
        configuration.scaledTouchSlop.toFloat()
    }

    private var tapCandidate = false
    private var downX = 0f
    private var downY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every event still reaches the parent, tap or not, so pan and zoom keep working. Without
        // a listener the detector is skipped entirely.
        val listener = tapListener ?: return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                tapCandidate = true
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(event.x - downX) > scaledTouchSlop || abs(event.y - downY) > scaledTouchSlop) {
                    tapCandidate = false
                }
            }
            MotionEvent.ACTION_UP -> {
                if (event.eventTime - event.downTime < 200 && tapCandidate) {
                    listener.onTap()
                }
            }
        }
        return super.onTouchEvent(event)
    }

    fun setOnTapListener(onTapListener: OnTapListener) {
        this.tapListener = onTapListener
    }

    interface OnTapListener {
        fun onTap()
    }

    companion object
}
