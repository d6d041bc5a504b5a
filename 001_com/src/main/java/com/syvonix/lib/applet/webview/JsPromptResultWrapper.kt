package com.syvonix.lib.applet.webview

/** A JS prompt's answer as WebChromeClient gets it, from either web view. */
interface JsPromptResultWrapper : JsResult
