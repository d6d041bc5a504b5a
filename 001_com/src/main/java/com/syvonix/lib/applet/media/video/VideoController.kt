package com.syvonix.lib.applet.media.video

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * The controls laid over a video view (VideoPlayerCore.controller): a tap shows or hides them.
 * When the view is drawn onto an embedded surface, the callback is asked to draw it again.
 */
@SuppressLint("ViewConstructor")
open class VideoController(context: Context) : FrameLayout(context) {

    interface VideoControllerCallback {
        fun scheduleRedraw()
    }

    var callback: VideoControllerCallback? = null

    fun isShowing(): Boolean = visibility == VISIBLE

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            visibility = if (isShowing()) INVISIBLE else VISIBLE
            callback?.scheduleRedraw()
        }
        return true
    }
}
