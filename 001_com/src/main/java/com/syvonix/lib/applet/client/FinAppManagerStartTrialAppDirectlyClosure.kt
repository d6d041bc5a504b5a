/*
 * Launches a prepared FinAppInfo with the given single-task and single-process flags once an
 * earlier step reports success, and does nothing on false. Only the FinCallback is passed, with no
 * component callback.
 */
package com.syvonix.lib.applet.client

import android.content.Context
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.ipc.AppletLauncher

internal class FinAppManagerStartTrialAppDirectlyClosure(
    private val context: Context,
    private val finAppInfo: FinAppInfo,
    private val isSingleTask: Boolean,
    private val isSingleProcess: Boolean,
    private val callback: FinCallback<*>?
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (!success) return

        AppletLauncher.startApplet(
            context,
            finAppInfo,
            isSingleTask = isSingleTask,
            isSingleProcess = isSingleProcess,
            finCallback = callback
        )
    }
}
