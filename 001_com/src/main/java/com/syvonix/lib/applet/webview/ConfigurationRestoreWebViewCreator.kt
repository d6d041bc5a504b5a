/*
 * Builds an InterceptingWebView for the held SystemWebView via createWithConfigurationRestore,
 * using a WebViewContextFactory that reads this creator's context and webView.
 */
package com.syvonix.lib.applet.webview

import android.content.Context
import com.syvonix.lib.applet.modules.ext.createWithConfigurationRestore

internal class ConfigurationRestoreWebViewCreator(
        val webView: com.syvonix.lib.applet.webview.SystemWebView,
        val context: Context
) : Function0<InterceptingWebView> {

    override fun invoke(): InterceptingWebView {
        return context.createWithConfigurationRestore(WebViewContextFactory(this))
    }
}
