/*
 * Launches a remote applet once a preceding step reports success. It uses a FinAppInfo supplied at
 * construction, writes the store's configuration onto it, and passes the remote request's task and
 * process flags. A false result ends the call silently, with no callback notified.
 */
package com.syvonix.lib.applet.client

import android.content.Context

import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.ipc.AppletLauncher
import com.syvonix.lib.applet.modules.store.FinStore
import com.syvonix.lib.applet.sdk.api.request.RemoteFinAppletRequest
import com.syvonix.lib.applet.sdk.component.ComponentCallback

internal class FinAppManagerDispatchToRemoteClosure(
    private val context: Context,
    private val finAppInfo: FinAppInfo,
    private val finStore: FinStore,
    private val request: RemoteFinAppletRequest,
    private val callback: FinCallback<String>?,
    private val componentCallback: ComponentCallback?
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (!success) {
            return
        }
        AppletLauncher.launch(
            context,
            finAppInfo.apply { this.finStoreConfig = finStore.finStoreConfig },
            isSingleTask = request.isSingleTask,
            isSingleProcess = request.isSingleProcess,
            callback = callback,
            componentCallback = componentCallback
        )
    }

}
