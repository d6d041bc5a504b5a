/*
 * Function object that, when invoked, logs a warning that the service JS bridge is not
 * initialized, including the event, params and view id.
 */
package com.syvonix.lib.applet.main.loader

import com.syvonix.lib.applet.modules.log.FLog

internal class ServiceBridgeLogTask(
    private val event: String?,
    private val params: String?,
    private val viewId:Int?
) : () -> Unit {
    override fun invoke() {
        FLog.w(
            "FinAppletLoader",
            "sendToServiceJSBridge not initialized event:$event params:$params viewId:$viewId"
        )
    }
}
