/*
 * Carries a named API call, its params and an optional callback onto the host activity's UI thread
 * for MainProcessCallRunnable.
 */
package com.syvonix.lib.applet.main.host

import com.syvonix.lib.applet.ipc.IpcCallback

internal class MainProcessCallAction(val host: HostBase,
                                     val apiName: String,
                                     val params: String?,
                                     val callback: IpcCallback?) : () -> Unit {
    override fun invoke() {
        host.activity.runOnUiThread(MainProcessCallRunnable(this))
    }
}
