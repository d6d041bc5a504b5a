/*
 * On each return to the foreground, marks RemoteDebugManager as in the foreground on the UI
 * thread, then reconnects if shouldReconnect() returns true.
 */
package com.syvonix.lib.applet.remotedebug

import com.syvonix.lib.applet.utils.MainThreadHandler
import com.syvonix.lib.applet.websocket.lifecycle.ProcessLifecycle

internal object ResumeListener : ProcessLifecycle.LifecycleObserver {

    override fun onForeground() {
        MainThreadHandler.runOnUiThread {
            RemoteDebugManager.inForeground = true
            if (RemoteDebugManager.shouldReconnect()) {
                RemoteDebugManager.reconnect()
            }
        }
    }
}
