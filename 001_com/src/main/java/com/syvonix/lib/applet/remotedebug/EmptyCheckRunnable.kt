/*
 * When run, resets every connection if RemoteDebugManager.socketList is empty; otherwise it does
 * nothing.
 */
package com.syvonix.lib.applet.remotedebug

internal object EmptyCheckRunnable : Runnable {

    override fun run() {
        if (RemoteDebugManager.socketList.isEmpty()) {
            RemoteDebugManager.resetConnections()
        }
    }
}
