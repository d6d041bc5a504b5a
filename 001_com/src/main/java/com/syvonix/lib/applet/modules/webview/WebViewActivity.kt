package com.syvonix.lib.applet.modules.webview

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import com.syvonix.lib.applet.modules.base.BaseActivity

/** The SDK's web page screen (startWebViewActivity): the url handed in, under its title when one is given. */
class WebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val page = LinearLayout(this)
        page.orientation = LinearLayout.VERTICAL
        intent.getStringExtra("title")?.let { page.addView(TextView(this).apply { text = it; textSize = 17f }) }
        val webView = WebView(this)
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        page.addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        webView.loadUrl(intent.getStringExtra("url").orEmpty())
        setContentView(page)
    }
}
