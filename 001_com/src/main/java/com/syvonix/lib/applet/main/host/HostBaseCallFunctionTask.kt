/*
 * Carries a callFunction request from the IPC stub. When invoked, it moves the actual request onto
 * the host activity's UI thread.
 */
package com.syvonix.lib.applet.main.host

import com.syvonix.lib.applet.ipc.IpcCallback

internal class HostBaseCallFunctionTask(val stub: HostBaseIpcStub, val script: String, val callback: IpcCallback) : () -> Unit {
    override fun invoke() {
        stub.factory.host.activity.runOnUiThread(HostBaseCallFunctionRunnable(this))
    }
}
