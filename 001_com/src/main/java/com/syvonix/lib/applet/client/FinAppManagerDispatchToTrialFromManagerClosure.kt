/*
 * Launches an applet built from the decrypt request once an earlier step reports success, and does
 * nothing on false. The request supplies the app info and the task and process flags, while the
 * caller's callbacks are passed through unchanged.
 */
package com.syvonix.lib.applet.client

import android.content.Context
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.ipc.AppletLauncher
import com.syvonix.lib.applet.modules.store.FinStore
import com.syvonix.lib.applet.sdk.api.request.DecryptFinAppletRequest
import com.syvonix.lib.applet.sdk.component.ComponentCallback

internal class FinAppManagerDispatchToTrialFromManagerClosure(
    private val context: Context,
    private val request: DecryptFinAppletRequest,
    private val finStore: FinStore,
    private val callback: FinCallback<String>?,
    private val componentCallback: ComponentCallback?
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (!success) return

        AppletLauncher.startApplet(
            context,
            request.toFinAppInfo().apply {
                // The FinAppInfo freshly converted from the request gets the store's config
                // attached before it is launched.
                finStoreConfig = finStore.finStoreConfig
            },
            isSingleTask = request.isSingleTask,
            isSingleProcess = request.isSingleProcess,
            finCallback = callback,
            componentCallback = componentCallback
        )
    }
}
