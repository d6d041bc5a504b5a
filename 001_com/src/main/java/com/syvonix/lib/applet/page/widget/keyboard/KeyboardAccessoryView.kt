/*
 * A bottom-anchored bar shown above the soft keyboard, sized from its params' style and positioned
 * by its bottom margin. The params constructor stores params and tags the view with params.id.
 * Because params is lateinit, the view must be built through that constructor before it is
 * attached, since onAttachedToWindow reads it. applyStyle and setBottomOffset cast layoutParams to
 * FrameLayout's LayoutParams, which the manager supplies when it adds the view. update merges
 * incoming params and keeps the old style when none is given.
 */
package com.syvonix.lib.applet.page.widget.keyboard

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.syvonix.lib.applet.model.KeyboardAccessoryParams
import com.syvonix.lib.applet.model.KeyboardAccessoryStyle
import com.syvonix.lib.applet.modules.ext.dp2pixels
import com.syvonix.lib.applet.modules.ext.orZero
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.keyboard.KeyboardHeightListener

internal class KeyboardAccessoryView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs), KeyboardHeightListener {

    companion object {
        private const val TAG = "KeyboardAccessory"
    }

    constructor(context: Context, params: KeyboardAccessoryParams) : this(context) {
        this.params = params
        tag = params.id
    }

    lateinit var params: KeyboardAccessoryParams

    override fun setBottomOffset(bottomMargin: Int) {
        // Every bottom-margin update also re-applies visibility from params.hide, which can undo
        // an earlier onHide().
        visibility = if (params.hide) View.GONE else View.VISIBLE
        val lp = layoutParams as LayoutParams
        lp.bottomMargin = bottomMargin
        requestLayout()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyStyle(params.style)
    }

    override fun onHide() {
        visibility = View.GONE
    }

    fun update(keyboardAccessoryParams: KeyboardAccessoryParams) {
        FLog.d(TAG, "update\r\nkeyboardAccessoryParams : $keyboardAccessoryParams\r\nparams: $params")
        // Params that are equal by equals change nothing.
        if (keyboardAccessoryParams == params) {
            return
        }
        val oldStyle = params.style
        // A null style in the update never counts as a style change.
        val styleChanged = keyboardAccessoryParams.style?.let { it != oldStyle } ?: false
        val hideChanged = params.hide != keyboardAccessoryParams.hide
        if (styleChanged || hideChanged) {
            // Example: an update with hide=true and style null stores new params with hide=true
            // and the old style. Changes to other fields alone are not stored.
            params = if (keyboardAccessoryParams.style != null) keyboardAccessoryParams else
                keyboardAccessoryParams.run { KeyboardAccessoryParams(inputId, id, hide, oldStyle) }
            applyStyle(params.style)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Consumes every touch, so touches on the bar do not reach the TouchDismissLayout behind
        // it.
        return true
    }

    private fun applyStyle(style: KeyboardAccessoryStyle?) {
        val lp = layoutParams as LayoutParams
        lp.width = LayoutParams.MATCH_PARENT
        // Height is the style height (0 when absent) capped at 200, then converted
        // from dp to pixels.
        lp.height = context.dp2pixels(style?.height.orZero().coerceAtMost(200f))
        requestLayout()
    }
}
