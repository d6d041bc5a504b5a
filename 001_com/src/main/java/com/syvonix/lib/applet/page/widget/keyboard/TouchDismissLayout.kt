/*
 * A container that hides the soft keyboard when a touch moves vertically more than 10 px from
 * where it went down; the event is then still passed to FrameLayout's own handling.
 */
package com.syvonix.lib.applet.page.widget.keyboard

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.syvonix.lib.applet.modules.ext.ActivityUtils
import kotlin.math.abs

internal class TouchDismissLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var lastTouchY: Float? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = event.y
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val record = lastTouchY
                // Example: down at y=100 and a move to y=111 gives a difference of 11, which hides
                // the keyboard. lastTouchY is not cleared, so later moves past the threshold call
                // hideKeyboard again.
                if (record != null && abs(event.y - record) > 10) {
                    ActivityUtils.hideKeyboard(context)
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
