/*
 * Launches a prepared local applet. It registers the caller's callback under appId on the manager,
 * passes the FinAppInfo and API whitelist to AppletLauncher, and then saves the applet into the
 * manager's applet store.
 */
package com.syvonix.lib.applet.client

import android.content.Context

import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.ipc.AppletLauncher

internal class FinAppManagerDispatchToLocalClosure2(
    private val manager: FinAppManager,
    private val callback: FinCallback<String>?,
    private val appId: String,
    private val context: Context,
    private val appInfo: FinAppInfo,
    private val appApiWhiteList: List<String>,
    private val isSingleTask: Boolean,
    private val isSingleProcess: Boolean
) : () -> Unit {

    override fun invoke() {
        // The callback is stored before launch is called, so it is already registered when the
        // launcher runs.
        manager.appletCallbacks.put(appId, callback)
        AppletLauncher.launch(
            context,
            appInfo,
            appApiWhiteList,
            isSingleTask = isSingleTask,
            isSingleProcess = isSingleProcess,
            callback = callback
        )
        // The store save comes after the launch call and uses appInfo converted by toFinApplet.
        manager.getAppletStore().save(appInfo.toFinApplet())
    }

}
