/*
 * Holds an evaluate request from the IPC stub. Invoking it posts the actual callServiceJs call to
 * the host activity's UI thread.
 */
package com.syvonix.lib.applet.main.host

import com.syvonix.lib.applet.ipc.IpcCallback

internal class HostBaseEvaluateTask(val stub: HostBaseIpcStub, val name: String?, val data: String?, val webViewId: Int, val callback: IpcCallback) : () -> Unit {
    override fun invoke() {
        stub.factory.host.activity.runOnUiThread(HostBaseEvaluateRunnable(this))
    }

}
