package com.syvonix.lib.applet.page.view.refreshlayout

import android.animation.ValueAnimator
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * The page's pull-down refresh: the content is dragged down (at half the finger's distance, up to
 * the header's maximum) with the header above it; released past the header's height it refreshes
 * and tells the listener, otherwise it springs back. stopRefresh closes it.
 */
class FinRefreshLayout(context: Context) : FrameLayout(context) {

    interface OnRefreshListener {
        fun onRefresh(isManual: Boolean)
    }

    var header: RefreshHeader? = null
        private set
    private var content: View? = null
    private var onRefreshListener: OnRefreshListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val offsetAnimator: ValueAnimator by lazy(FinRefreshLayoutOffsetAnimatorFactory(this))
    private var downY = 0f
    private var lastY = 0f
    private var dragging = false

    internal var mCurrentOffset = 0

    var isRefreshing = false
        private set

    fun setHeader(header: RefreshHeader) {
        (this.header as? View)?.let { removeView(it) }
        this.header = header
        addView(header as View, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        header.visibility = INVISIBLE
    }

    fun setContent(content: View) {
        this.content?.let { removeView(it) }
        this.content = content
        if (content.parent == null) addView(content, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setOnRefreshListener(listener: OnRefreshListener?) {
        onRefreshListener = listener
    }

    fun startRefresh(isManual: Boolean) {
        val header = header ?: return
        if (isRefreshing) return
        isRefreshing = true
        header.onPrepare(this)
        animateOffsetTo(header.getHeaderHeight())
        header.onRefresh(this)
        postDelayed({ onRefreshListener?.onRefresh(isManual) }, header.getRefreshDelay())
    }

    fun stopRefresh() {
        if (!isRefreshing) return
        isRefreshing = false
        header?.onComplete(this, true)
        postDelayed({
            animateOffsetTo(0)
            header?.onReset(this)
        }, header?.getFinishDelay() ?: 0L)
    }

    internal fun moveView(delta: Int) {
        mCurrentOffset += delta
        content?.translationY = mCurrentOffset.toFloat()
        val header = header ?: return
        (header as View).translationY = (mCurrentOffset - (header as View).height).toFloat()
        (header as View).visibility = if (mCurrentOffset > 0) VISIBLE else INVISIBLE
        val height = header.getHeaderHeight()
        header.onScroll(this, mCurrentOffset, if (height > 0) mCurrentOffset / height.toFloat() else 0f, dragging)
    }

    private fun animateOffsetTo(offset: Int) {
        offsetAnimator.cancel()
        offsetAnimator.setIntValues(mCurrentOffset, offset)
        offsetAnimator.start()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled || isRefreshing || header == null || content?.canScrollVertically(-1) == true) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                lastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> if (ev.y - downY > touchSlop) {
                dragging = true
                lastY = ev.y
                return true
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val header = header
        if (!dragging || header == null) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val target = (mCurrentOffset + (event.y - lastY) / 2).toInt().coerceIn(0, header.getMaxDragDistance())
                lastY = event.y
                moveView(target - mCurrentOffset)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                if (event.actionMasked == MotionEvent.ACTION_UP && mCurrentOffset >= header.getHeaderHeight()) {
                    startRefresh(false)
                } else {
                    animateOffsetTo(0)
                    header.onReset(this)
                }
            }
        }
        return true
    }
}
