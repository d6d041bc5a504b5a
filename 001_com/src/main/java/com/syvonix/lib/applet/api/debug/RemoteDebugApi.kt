/*
 * Handles the startRemoteDebugMiniProgram call by opening the applet named by a QR code through
 * the navigation module handler. If the call arrives while the host lifecycle is below RESUMED,
 * the code is parked in pendingQrCode. onResume then launches it 500 ms later through a posted
 * task, and onDestroy drops any parked code.
 */
package com.syvonix.lib.applet.api.debug

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.navigate.AppletNavigateModuleHandler
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.lifecycle.Lifecycle
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.utils.MainThreadHandler
import org.json.JSONObject

class RemoteDebugApi(private val host: Host) : BaseApi(host.activity) {

    /**
     * Holds at most one deferred code, so a second call made before resume replaces the first.
     */
    private var pendingQrCode: String? = null

    private val navigateHandlerLazy by lazy { AppletNavigateModuleHandler(host) }

    override fun onResume() {
        // Inside run, this is the parked string; it is cleared before posting so it launches only
        // once.
        pendingQrCode?.run {
            pendingQrCode = null
            MainThreadHandler.getMainHandler().postDelayed(DelayedStartTask(this, this@RemoteDebugApi), 500)
        }
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "startRemoteDebugMiniProgram" -> startRemoteDebug(event, param, callback)
        }
    }

    private fun startRemoteDebug(event: String, param: JSONObject, callback: ICallback) {
        val qrCode = param.optString("qrCode")
        // A missing qrCode key yields an empty string from optString and fails here.
        if (qrCode.isEmpty()) {
            callback.onFail(apiFail(event))
            return
        }

        // Defer until the host is resumed; onResume picks the code up again
        val lifeState = host.lifecycleRegistry.currentState
        if (!lifeState.isAtLeast(Lifecycle.State.RESUMED)) {
            pendingQrCode = qrCode
            return
        }

        navigateHandler.navigateToAppFromQrCode(qrCode, null)
    }

    private class DelayedStartTask(
        private val qrCode: String,
        private val owner: RemoteDebugApi
    ) : Runnable {
        override fun run() {
            owner.navigateHandler.navigateToAppFromQrCode(qrCode, null)
        }
    }

    private val navigateHandler: AppletNavigateModuleHandler
        get() = navigateHandlerLazy

    override fun apis(): Array<String> {
        return arrayOf(
            "startRemoteDebugMiniProgram"
        )
    }

    override fun onDestroy() {
        pendingQrCode = null
    }

}
