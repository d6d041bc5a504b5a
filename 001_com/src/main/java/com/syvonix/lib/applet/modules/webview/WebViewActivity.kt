package com.syvonix.lib.applet.modules.webview

import com.syvonix.lib.applet.modules.base.BaseActivity

/** The SDK's web page screen (startWebViewActivity). */
class WebViewActivity : BaseActivity()
