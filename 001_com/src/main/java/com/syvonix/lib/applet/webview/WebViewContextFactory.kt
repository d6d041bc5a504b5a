/*
 * Builds an InterceptingWebView from the creator's context and webView; the Context argument it
 * receives is not used.
 */
package com.syvonix.lib.applet.webview

import android.content.Context

internal class WebViewContextFactory(
        private val creator: ConfigurationRestoreWebViewCreator
) : Function1<Context, InterceptingWebView> {

    override fun invoke(it: Context): InterceptingWebView {
        return InterceptingWebView(creator.context, creator.webView)
    }
}
