/*
 * Scrollable cover that holds its child covers inside one FrameLayout, since a ScrollView takes a
 * single direct child. Children added through addCover are flagged so they stop forwarding touches
 * to the page web view. Its own touch handling reports every move to callback.onCoverTouch and a
 * tap to onCoverTap. It always passes the event on to ScrollView, so scrolling keeps working.
 */
package com.syvonix.lib.applet.cover

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams
import kotlin.math.abs

@SuppressLint("ViewConstructor")
class CoverScrollView private constructor(
    context: Context, override val callback: TouchCallback?
) : ScrollView(context), Cover<FrameCover> {

    override val coverAdapter: FrameCover = FrameCover(context, this, this)

    override var parentCover: Cover<out BaseCover>? = null

    override lateinit var coverParams: CoverParams
    override val contentView by lazy { FrameLayout(context) }
    private var touchActive: Boolean = false
    private var downEvent: MotionEvent? = null

    /**
     * Public entry point: links the parent when it is a cover, installs contentView to fill the
     * scroll view, then lets coverAdapter attach to the parent.
     */
    constructor(context: Context, parent: FrameLayout , coverParams: CoverParams, callback: TouchCallback?) : this(context, callback) {
        (parent as? Cover<out BaseCover>)?.let {
            parentCover = it
        }
        addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        coverAdapter.attach(parent, coverParams)
    }

    override fun addCover(cover: Cover<out BaseCover>) {
        if (cover is View) {
            // Setting this makes the child skip its own dispatch to the page web view.
            cover.coverParams.inScrollCoverView = true
            contentView.addView(cover, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun updateParams(coverParams: CoverParams) {
        coverAdapter.updateLayout(coverParams)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (callback == null) {
            return super.onTouchEvent(event)
        }

        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchActive = true
                downEvent?.recycle()
                downEvent = MotionEvent.obtain(event)
            }
            MotionEvent.ACTION_MOVE -> {
                // Every move is reported, before the tap threshold check below and whatever its
                // result.
                callback.onCoverTouch(this, event)
                // Moving more than 10 pixels on either axis from the down point, for example from
                // (50,50) to (50,61), cancels the pending tap.
                if (downEvent == null || (abs(event.x - downEvent!!.x) > 10 || abs(
                        event.y - downEvent!!.y
                    ) > 10)
                ) {
                    touchActive = false
                }
            }
            MotionEvent.ACTION_UP -> {
                if (touchActive && downEvent != null) {
                    callback.onCoverTap(this, downEvent!!)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                touchActive = false
            }
            else -> {
            }
        }

        return super.onTouchEvent(event)
    }
    interface TouchCallback: Cover.CoverCallback {
        fun onCoverTouch(sender: Cover<out BaseCover>, event: MotionEvent)
    }
}
