package com.syvonix.lib.applet.service

import android.webkit.ValueCallback
import com.syvonix.lib.applet.jsbridge.IJSExecutor
import org.json.JSONObject

/**
 * Delivers native events to the applet's JS: the service layer (ServiceJSBridge) or a page
 * (FinChatJSBridge), as subscribeHandler(event, data, webViewId).
 */
interface JSBridge : IJSExecutor {

    fun sendToPageJSBridge(event: String?, data: String?, viewId: Int?, callback: ValueCallback<String?>?) {
        executeJavaScript(subscribeScript(PAGE_BRIDGE, event, data, viewId), callback.nonNullValues())
    }

    fun sendToServiceJSBridge(event: String?, data: String?, viewId: Int?, callback: ValueCallback<String?>?) {
        executeJavaScript(subscribeScript(SERVICE_BRIDGE, event, data, viewId), callback.nonNullValues())
    }

    companion object {
        const val SERVICE_BRIDGE = "ServiceJSBridge"
        const val PAGE_BRIDGE = "FinChatJSBridge"

        /**
         * e.g. javascript:ServiceJSBridge.subscribeHandler("onAppShow",{"path":"a"},0); data must
         * already be JS (JSON) text, and a missing one is sent as {}.
         */
        @JvmStatic
        fun subscribeScript(bridge: String, event: String?, data: String?, viewId: Int?): String =
            "javascript:$bridge.subscribeHandler(${JSONObject.quote(event.orEmpty())}," +
                "${if (data.isNullOrEmpty()) "{}" else data},${viewId ?: 0})"

        private fun ValueCallback<String?>?.nonNullValues(): ValueCallback<String>? =
            this?.let { cb -> ValueCallback<String> { cb.onReceiveValue(it) } }
    }
}
