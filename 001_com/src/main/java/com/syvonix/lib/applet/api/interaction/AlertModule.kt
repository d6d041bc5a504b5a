/*
 * Lets a page switch on or off a message shown before it unloads, keyed by webview id. invoke maps
 * each event to setAlertEnabled, which reaches the page through the host and sets or clears its
 * dialog message. invoke then reports the returned flag through the callback, and any other event
 * returns without a reply.
 */
package com.syvonix.lib.applet.api.interaction

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.apppage.AppPage
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.DimensionUtils2
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class AlertModule(private val host: Host) : BaseApi(host.activity) {
    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FLog.d(TAG, "invoke event=$event param=$param")

        val success = when (event) {
            "enableAlertBeforeUnload" -> {
                // The id goes through DimensionUtils2.orZero; a missing webviewId key gives 0 from
                // optInt.
                val webviewId = DimensionUtils2.orZero(param.optInt("webviewId"))
                val message = param.optString("message") ?: ""
                setAlertEnabled(webviewId, true, message)
            }
            "disableAlertBeforeUnload" -> {
                val webviewId = DimensionUtils2.orZero(param.optInt("webviewId"))
                setAlertEnabled(webviewId, false)
            }
            else -> return
        }

        if (success) {
            callback.onSuccess(null)
        } else {
            callback.onFail()
        }
    }

    /**
     * Returns true only if the block passed to runOnPage has run by the time runOnPage returns;
     * otherwise the flag stays false and invoke calls onFail.
     */
    private fun setAlertEnabled(webviewId: Int, enable: Boolean, message: String = ""): Boolean {
        var success = false
        host.runOnPage(webviewId) {
            // The cast throws ClassCastException if the page found is not an AppPage.
            val appPage = it as AppPage
            if (enable) {
                appPage.setDialogMessage(message)
            } else {
                appPage.clearDialogMessage()
            }
            success = true
        }
        return success
    }

    override fun apis(): Array<String> = arrayOf(
            "enableAlertBeforeUnload",
            "disableAlertBeforeUnload"
    )

    companion object {
        private const val TAG = "AlertModule"
    }
}
