package com.syvonix.lib.applet.sdk.event.helper

import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.sdk.event.handler.FinEventHandler

/**
 * Hands a page component's event (native map, WebRTC) to the plug-in module that serves it. No such module is in
 * the tree, so no event finds one: a sent event is answered with no result, a dispatched one with the reason as its
 * error message, and a custom event goes nowhere.
 */
object EventHelper {

    private const val TAG = "EventHelper"

    /** The answer is the module's result; null when there is none. */
    fun sendEvent(host: Host, event: String, params: String?, callbackId: String?, handler: FinEventHandler, key: String) {
        FLog.d(TAG, "sendEvent $event (${host.appId}): no module serves it, key=$key")
        handler.invoke(event, callbackId, null)
    }

    /** The answer is the module's result, or a String that is the error message. */
    fun dispatchEvent(host: Host, event: String, params: String?, callbackId: String?, handler: FinEventHandler, key: String) {
        FLog.d(TAG, "dispatchEvent $event (${host.appId}): no module serves it, key=$key")
        handler.invoke(event, callbackId, "$event is not supported")
    }

    fun dispatchCustomEvent(host: Host, event: String, data: Any?, handler: FinEventHandler?, key: String) {
        FLog.d(TAG, "dispatchCustomEvent $event (${host.appId}): no module serves it, key=$key")
    }
}
