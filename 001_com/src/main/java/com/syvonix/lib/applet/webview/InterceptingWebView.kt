/*
 * A WebView that forwards scroll changes to its owning SystemWebView's listener and lets flags on
 * the owner steer touch handling: it intercepts child events while isWebViewShouldBeTouched is
 * set, and skips its own handling when dispatchHoleTouchEvent accepts a down.
 */
package com.syvonix.lib.applet.webview

import android.content.Context
import android.view.MotionEvent
import android.webkit.WebView

internal class InterceptingWebView constructor(
        context: Context,
        private val owner: com.syvonix.lib.applet.webview.SystemWebView
) : WebView(context) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (owner.isWebViewShouldBeTouched) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }


    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        SystemWebView.getOnScrollListener(owner)?.onScrollChanged(l, t, oldl, oldt)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The flag is reset on every event, so only an ACTION_DOWN can skip super; returning false
        // there stops the rest of that gesture from reaching this view.
        SystemWebView.setTouchEnabled(owner, false)
        when(event?.action) {
            MotionEvent.ACTION_DOWN -> {
                SystemWebView.setTouchEnabled(owner, owner.dispatchHoleTouchEvent(event))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                owner.isWebViewShouldBeTouched = false
            }
        }
        return if (!SystemWebView.isTouchEnabled(owner)) super.onTouchEvent(event) else false
    }
}
