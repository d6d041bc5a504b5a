package com.syvonix.lib.applet.cover

import android.view.MotionEvent
import android.widget.FrameLayout
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams

/** A cover view of the page: its parameters, the cover it sits in, the frame its content goes in and the adapter that draws it. */
interface Cover<T : BaseCover> {
    var coverParams: CoverParams
    var parentCover: Cover<out BaseCover>?
    val contentView: FrameLayout
    val coverAdapter: T
    val callback: CoverCallback?

    fun addCover(cover: Cover<out BaseCover>)

    fun updateParams(coverParams: CoverParams)

    interface CoverCallback {
        fun onCoverTap(cover: Cover<*>, event: MotionEvent)
    }

    interface TapCallback : CoverCallback
}
