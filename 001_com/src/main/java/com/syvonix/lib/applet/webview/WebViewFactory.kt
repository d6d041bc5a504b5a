/*
 * Chooses and builds the IWebView: a TbsWebViewImpl when useTbs is true, otherwise a SystemWebView
 * that also gets the app config. In both cases the new view's id is logged.
 */
package com.syvonix.lib.applet.webview

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.modules.log.FLog

class WebViewFactory {

    companion object {

        fun create(context: Context, useTbs: Boolean, finAppConfig: FinAppConfig): IWebView {
            val view = if (useTbs) TbsWebViewImpl(context.ensureConfigurationContext()).also {
                FLog.d("WebViewFactory","create TbsWebView:${it.viewId}")
            } else SystemWebView(context.ensureConfigurationContext(), finAppConfig).also {
                FLog.d("WebViewFactory","create WebKitWebView:${it.viewId}")
            }
            return view
        }

        /**
         * Below Android M, the context is wrapped by createConfigurationContext with a new default
         * Configuration; on M and later, the context is returned as is.
         */
        private fun Context.ensureConfigurationContext() =
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    createConfigurationContext(Configuration())
                } else {
                    this
                }
    }
}
