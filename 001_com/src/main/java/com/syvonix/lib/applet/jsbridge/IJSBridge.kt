/*
 * Declares the native side of the JavaScript bridge: a synchronous invoke2, a callback-based
 * invokeCallback, publishing to views and error reporting; the web variants and notifyError do
 * nothing unless overridden.
 */
package com.syvonix.lib.applet.jsbridge

interface IJSBridge {
    val bridgeTag: String
    fun invoke2(event: String?, params: String?): String?
    fun invokeCallback(event: String?, params: String?, callbackId: String)
    fun webInvoke(event: String?, params: String?, callbackId: String) {}
    fun publish(event: String?, params: String?, viewIds: String?)
    fun webPublish(event: String?, params: String?, viewIds: String?) {}
    fun reportError(event: String?, params: String?)
    fun notifyError(event: String?, params: String?) {}
}
