/*
 * Fetches the host's page content on the UI thread and reports it to the IPC callback.
 */
package com.syvonix.lib.applet.main.host

import com.syvonix.lib.applet.ipc.IpcCallback

internal class EvaluateAction(val host: HostBase,
                              val callback: IpcCallback) : () -> Unit {
    override fun invoke() {
        host.activity.runOnUiThread(EvaluateRunnable(this))
    }
}
