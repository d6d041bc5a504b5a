/*
 * Captured IPC request that, when invoked on an AppLoadBridge, sends its event name and params
 * with the stored callback.
 */
package com.syvonix.lib.applet.main.host

import com.syvonix.lib.applet.ipc.AppLoadBridge
import com.syvonix.lib.applet.ipc.IpcCallback

internal class IpcRequestBlock(
    private val eventName: String,
    private val params: String,
    private val callback: IpcCallback
) : (AppLoadBridge) -> Unit {
    override fun invoke(receiver: AppLoadBridge) {
        receiver.sendRequest(eventName, params, callback)
    }
}
