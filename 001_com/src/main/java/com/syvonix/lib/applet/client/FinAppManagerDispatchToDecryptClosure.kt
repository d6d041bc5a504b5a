/*
 * Starts a decrypted applet once an earlier step reports success. It builds a FinAppInfo from the
 * DecryptFinAppletRequest, puts the store's configuration on it and passes on the request's task
 * and process flags. A false result ends the call silently, so neither callback is notified here.
 */
package com.syvonix.lib.applet.client

import android.content.Context

import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.ipc.AppletLauncher
import com.syvonix.lib.applet.modules.store.FinStore
import com.syvonix.lib.applet.sdk.api.request.DecryptFinAppletRequest
import com.syvonix.lib.applet.sdk.component.ComponentCallback

internal class FinAppManagerDispatchToDecryptClosure(
    private val context: Context,
    private val request: DecryptFinAppletRequest,
    private val finStore: FinStore,
    private val callback: FinCallback<String>?,
    private val componentCallback: ComponentCallback?
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (!success) {
            return
        }
        // The store's finStoreConfig is written onto the freshly built FinAppInfo before launch,
        // so the launcher receives this store's settings rather than whatever toFinAppInfo left
        // there.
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
