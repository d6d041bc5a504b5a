/*
 * Holds a sendToService request from the IPC stub. Invoking it posts the bridge call and its
 * success reply to the activity's UI thread.
 */
package com.syvonix.lib.applet.main.host

import com.syvonix.lib.applet.ipc.IpcCallback

internal class HostBaseSendToServiceTask(val stub: HostBaseIpcStub, val event: String?, val data: String?, val webViewId: Int, val callback: IpcCallback) : () -> Unit {
    override fun invoke() {
        stub.factory.host.activity.runOnUiThread(HostBaseSendToServiceRunnable(this))
    }
}
