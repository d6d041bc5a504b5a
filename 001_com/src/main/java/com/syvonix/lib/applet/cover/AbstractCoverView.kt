/*
 * Turns touches on a cover view into taps and hands the rest to the page. A press that stays
 * within 10 pixels of its down point until release is reported to callback.onCoverTap. Once the
 * press drifts further, each move goes to the page web view instead. Layout is delegated to
 * coverAdapter, both on attach and on updateParams.
 */
package com.syvonix.lib.applet.cover

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams
import kotlin.math.abs

abstract class AbstractCoverView<T: BaseCover>(context: Context) : FrameLayout(context),
    Cover<T> {
    override lateinit var coverParams: CoverParams
    override var parentCover: Cover<out BaseCover>? = null
    override val contentView by lazy { this }
    var pageCore: PageCore? = null
    private var touchActive: Boolean = false
    /**
     * Copy of the last ACTION_DOWN, recycled before it is replaced; its coordinates are the
     * reference point for the move threshold.
     */
    private var downEvent: MotionEvent? = null

    override fun addCover(cover: Cover<out BaseCover>) {

    }

    fun attachTo(parent: FrameLayout , coverParams: CoverParams, pageCore: PageCore?) {
        this.pageCore = pageCore
        (parent as? Cover<out BaseCover>)?.let {
            parentCover = it
        }
        coverAdapter.attach(parent, coverParams)
    }

    override fun updateParams(coverParams: CoverParams) {
        coverAdapter.updateLayout(coverParams)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (callback == null) {
            return super.onTouchEvent(event)
        }

        return when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                dispatchTouchToPage(false, null)
                touchActive = true
                downEvent?.recycle()
                downEvent = MotionEvent.obtain(event)
                true
            }
            MotionEvent.ACTION_MOVE -> {
                // Example: a down at (100,100) and a move to (105,112) give dy 12 > 10, so the tap
                // is dropped and the move is returned unconsumed; a shift of exactly 10 still
                // counts as a tap.
                if (downEvent == null || (abs(event.x - downEvent!!.getX()) > 10 || abs(event.y - downEvent!!.getY()) > 10)) {
                    touchActive = false

                    dispatchTouchToPage(true, event)
                    false
                } else {
                    dispatchTouchToPage(false, null)
                    true
                }
            }
            MotionEvent.ACTION_UP -> {
                if (touchActive && downEvent != null) {
                    callback?.onCoverTap(this, downEvent!!)
                }
                dispatchTouchToPage(false, null)

                true
            }
            MotionEvent.ACTION_CANCEL -> {
                touchActive = false
                true
            }
            else -> {
                true
            }
        }
    }

    private fun dispatchTouchToPage(isProgrammatically: Boolean, event: MotionEvent?) {
        // Covers inside a CoverScrollView carry this flag and never forward touches; the lateinit
        // coverParams must be set before the first touch.
        if (coverParams.inScrollCoverView == true) return
        pageCore?.pageWebView?.dispatchTouch(isProgrammatically, event)
    }

    companion object
}
