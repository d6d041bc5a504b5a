package com.syvonix.lib.applet.gesture.swipeback

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper

/**
 * A page's frame that can be swiped back: a drag from its left edge moves its content view to the right; let go
 * past a third of the width (or flung right) the content leaves and the swipe listeners are told, else it slides
 * back. While the intercept callback asks for it, a finished swipe goes to the callback instead (the page handles
 * it, its content slides back).
 */
open class SwipeBackLayout(context: Context) : FrameLayout(context) {

    interface SwipeBackInterceptCallback {
        fun onIntercept()

        fun shouldIntercept(): Boolean
    }

    /** Told when the content was swiped off. */
    interface SwipeListener {
        fun onSwipeBack()
    }

    private var contentView: View? = null
    private var enableGesture = true
    private var interceptCallback: SwipeBackInterceptCallback? = null
    private val listeners = ArrayList<SwipeListener>()
    private var finishing = false

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean =
            child === contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId)

        override fun getViewHorizontalDragRange(child: View): Int = width

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int = left.coerceIn(0, width)

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int = 0

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val intercept = interceptCallback?.shouldIntercept() == true
            finishing = !intercept && (xvel > 0 || releasedChild.left > width / 3)
            if (intercept && releasedChild.left > width / 3) {
                interceptCallback?.onIntercept()
            }
            dragHelper.settleCapturedViewAt(if (finishing) width else 0, 0)
            invalidate()
        }
    }).apply { setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT) }

    /** The view that moves with the swipe (the page's content). */
    fun setContentView(view: ViewGroup) {
        contentView = view
    }

    fun setEnableGesture(enable: Boolean) {
        enableGesture = enable
    }

    fun setSwipeBackInterceptCallback(callback: SwipeBackInterceptCallback?) {
        interceptCallback = callback
    }

    fun addSwipeListener(listener: SwipeListener) {
        listeners.add(listener)
    }

    fun removeSwipeListener(listener: SwipeListener?) {
        listeners.remove(listener)
    }

    /** Whether a swipe may start now (the page's own rule, e.g. not on the first page). */
    open fun canSwipeBack(): Boolean = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!enableGesture || contentView == null || !canSwipeBack()) return super.onInterceptTouchEvent(ev)
        return try {
            dragHelper.shouldInterceptTouchEvent(ev)
        } catch (e: Exception) {
            false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!enableGesture || contentView == null || !canSwipeBack()) return super.onTouchEvent(event)
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation()
        } else if (finishing) {
            finishing = false
            listeners.toList().forEach { it.onSwipeBack() }
        }
    }
}
