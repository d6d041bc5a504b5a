/*
 * Builds X5 WebViews for a TbsWebViewImpl and lets that impl's isWebViewShouldBeTouched flag take
 * over touch handling. While the flag is set, the WebView keeps touches from its children and also
 * hands them to its inner view. An up or cancel event clears the flag. Scroll changes are passed
 * on to the impl's scrollListener.
 */
package com.syvonix.lib.applet.webview

import android.content.Context
import android.view.MotionEvent
import com.syvonix.lib.applet.modules.ext.createWithConfigurationRestore
import com.tencent.smtt.sdk.WebView

internal class ContextWebViewProvider(
    private val viewModel: TbsWebViewImpl,
    private val context: Context
) : () -> ContextWebViewProvider.Companion.TouchGuardWebView {
    override fun invoke(): TouchGuardWebView {
        // The view is built inside the context's createWithConfigurationRestore block and gets
        // this provider, so it can read and clear the flag shared through viewModel.
        return context.createWithConfigurationRestore {
            TouchGuardWebView(this, context)
        }
    }

    companion object {
        internal class TouchGuardWebView(
            private val provider: ContextWebViewProvider,
            context: Context

        ) : WebView(context) {

            override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
                if (provider.viewModel.isWebViewShouldBeTouched) {
                    // Returning true sends the rest of the gesture to onTouchEvent below instead
                    // of to child views.
                    return true
                }
                return super.onInterceptTouchEvent(ev)
            }

            override fun onTouchEvent(ev: MotionEvent?): Boolean {
                // While the flag is set the inner view gets the event as well
                if (provider.viewModel.isWebViewShouldBeTouched) {
                    view.onTouchEvent(ev)
                }

                val action = ev?.action
                // The flag is cleared only when a gesture ends, so every move event in between
                // still reaches the inner view.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    provider.viewModel.isWebViewShouldBeTouched = false
                }

                return super.onTouchEvent(ev)
            }

            override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                super.onScrollChanged(l, t, oldl, oldt)

                provider.viewModel.scrollListener?.onScrollChanged(l, t, oldl, oldt)
            }
        }
    }
}
