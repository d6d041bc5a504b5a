/*
 * Runs after a boolean-reporting step and, on true, launches the applet described by a
 * DecryptFinAppletRequest through AppletLauncher. It forwards the request's isSingleTask and
 * isSingleProcess flags and both callbacks.
 */
package com.syvonix.lib.applet.client

import android.content.Context

import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.ipc.AppletLauncher
import com.syvonix.lib.applet.modules.store.FinStore
import com.syvonix.lib.applet.sdk.api.request.DecryptFinAppletRequest
import com.syvonix.lib.applet.sdk.component.ComponentCallback

internal class FinAppManagerDispatchToDecryptClosure2(
    private val context: Context,
    private val request: DecryptFinAppletRequest,
    private val finStore: FinStore,
    private val callback: FinCallback<String>?,
    private val componentCallback: ComponentCallback?
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        // On false it returns at once, and no error is forwarded to callback or componentCallback.
        if (!success) {
            return
        }
        AppletLauncher.launch(
            context,
            request.toFinAppInfo().apply { this.finStoreConfig = finStore.finStoreConfig },
            isSingleTask = request.isSingleTask,
            isSingleProcess = request.isSingleProcess,
            callback = callback,
            componentCallback = componentCallback
        )
    }

}
