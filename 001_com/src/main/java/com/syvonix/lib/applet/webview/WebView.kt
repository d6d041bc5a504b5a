/*
 * Hosts a web view in a FrameLayout and forwards IWebView calls to a delegate that WebViewFactory
 * builds during construction, after TbsChecker decides on X5. The init block adds the delegate's
 * view at full size and enables debugging in debug mode. Companion functions set process-wide
 * engine options.
 */
package com.syvonix.lib.applet.webview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.widget.FrameLayout

import androidx.annotation.RequiresApi

import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.modules.log.FLog
import com.tencent.smtt.sdk.WebView as X5WebView

@SuppressLint("ViewConstructor")
abstract class WebView(
    context: Context,
    finAppConfig: FinAppConfig,
    disableTbsFromRequest: Boolean?,

    private val delegate: IWebView = WebViewFactory.create(
        context,
        TbsChecker.canUseTbsWithX5(context, finAppConfig.isDisableTbs, disableTbsFromRequest),
        finAppConfig
    )
) : FrameLayout(context), IWebView by delegate {

    companion object {

        @RequiresApi(Build.VERSION_CODES.P)
        fun setDataDirectorySuffix(disableTbsFromRequest: Boolean, suffix: String) {
            if (disableTbsFromRequest || !TbsChecker.isX5Present()) {
                android.webkit.WebView.setDataDirectorySuffix(suffix);
            } else {
                try {
                    X5WebView.setDataDirectorySuffix(suffix)
                } catch (e: Exception) {
                    FLog.w("WebView", "setDataDirectorySuffix error", e)
                    android.webkit.WebView.setDataDirectorySuffix(suffix)
                }
            }
        }

        /**
         * Null until the first call, so the first call always applies; passing the value already
         * set is a no-op.
         */
        private var debuggingEnabled: Boolean? = null

        fun setDebuggingEnabled(enabled: Boolean) {
            if (debuggingEnabled == enabled) {
                return
            }
            debuggingEnabled = enabled

            // Only class presence decides here; the disable flags used to pick the delegate are
            // not consulted.
            if (TbsChecker.isX5Present()) {
                X5WebView.setWebContentsDebuggingEnabled(enabled)
            } else {
                android.webkit.WebView.setWebContentsDebuggingEnabled(enabled)
            }
        }
    }

    init {
        initWebView()
        if (finAppConfig.isDebugMode) {
            setDebuggingEnabled(true)
        }
    }

    private fun initWebView() {
        addView(getWebView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }
}
