/*
 * Sends one key/value pair through an AppLoadBridge, printing and swallowing any Exception, and
 * returns null to fit the Void? function type.
 */
package com.syvonix.lib.applet.main.download

import com.syvonix.lib.applet.ipc.AppLoadBridge

class IpcCallLambda(private val key: String, private val value: String) : (AppLoadBridge) -> Void? {
    override fun invoke(bridge: AppLoadBridge): Void? {
        try {
            bridge.send(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
