/*
 * Wraps a framework lookup for a remote launch with an optional preload. When framework info
 * arrives, the offline applet at offlineAppletPath is preloaded into the store. Whether the lookup
 * or the preload succeeds or fails, the flow ends in FinAppManager.dispatchToRemote with the
 * original request and callbacks. Progress events are ignored at both levels.
 */
package com.syvonix.lib.applet.client

import android.content.Context

import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.modules.store.FinStore
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.sdk.api.request.RemoteFinAppletRequest
import com.syvonix.lib.applet.sdk.component.ComponentCallback

class FinAppManagerDispatchToRemoteWithPreloadClosure(
    private val manager: FinAppManager,
    private val finStore: FinStore,
    private val context: Context,
    private val appId: String,
    private val offlineAppletPath: String?,
    private val request: RemoteFinAppletRequest,
    private val callback: FinCallback<String>?,
    private val componentCallback: ComponentCallback?
) : FinCallback<FrameworkInfo> {

    override fun onError(code: Int, message: String?) {
        // A framework lookup error is not passed to the caller, and the remote launch is attempted
        // anyway.
        manager.dispatchToRemote(context, request, callback, componentCallback)
    }

    override fun onSuccess(frameworkInfo: FrameworkInfo) {
        finStore.preloadApplet(
            context,
            appId,
            frameworkInfo,
            offlineAppletPath!!,
            object: FinCallback<String> {

                override fun onError(code: Int, message: String?) {
                    // Preload failure and preload success make the same dispatchToRemote call, so
                    // the preload outcome never stops the launch.
                    manager.dispatchToRemote(context, request, callback, componentCallback)
                }

                override fun onProgress(progress: Int, message: String?) {
                }

                override fun onSuccess(result: String?) {
                    manager.dispatchToRemote(context, request, callback, componentCallback)
                }

            })
    }

    override fun onProgress(progress: Int, message: String?) {
    }

}
