package com.syvonix.lib.applet.internal.webview

/** A resource a page's web view loaded, as PageWebViewClientHandler.Callback.onResourceEvent names it (no member is read). */
class WebViewResource
