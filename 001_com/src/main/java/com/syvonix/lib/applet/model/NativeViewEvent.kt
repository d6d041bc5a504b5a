package com.syvonix.lib.applet.model

/**
 * An event of a native view, sent to the page as JSON.
 */
data class NativeViewEvent(val eventName: String, val nativeViewId: String, val detail: Map<String, Any?>)
