package com.syvonix.lib.applet.main.event

/**
 * Receives the steps of an applet's load (e.g. "get_applet_info_start", "download_applet_done"), whether each
 * succeeded, and its figures (e.g. "packageSize").
 */
interface FinAppletEventCallback {
    fun onEvent(eventName: String, success: Boolean, params: Map<String, Any?>? = null)
}
