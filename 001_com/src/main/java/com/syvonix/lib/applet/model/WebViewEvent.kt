package com.syvonix.lib.applet.model

/** An event for a page's web view (its name, JSON params and the web view's id), held until it can be sent. */
data class WebViewEvent(val event: String, val params: String, val viewId: Int)
