package com.syvonix.lib.applet.api.webapi

import com.syvonix.lib.applet.api.ApiCallbacks
import com.syvonix.lib.applet.api.apiMsg
import com.syvonix.lib.applet.api.cancelAsFail
import com.syvonix.lib.applet.ipc.AppLoadBridge
import com.syvonix.lib.applet.ipc.IpcCallback.IpcCallbackStub
import com.syvonix.lib.applet.sdk.api.IAppletHandler
import com.syvonix.lib.applet.utils.MainThreadHandler
import org.json.JSONObject

internal class WebModule {
    /**
     * Every outcome is delivered through onSuccess with an errMsg, so callers must read errMsg to
     * tell ok from fail.
     */
    internal class JssdkConfigCallback(
        private val callback: ApiCallbacks.ApiCallback
    ) : IAppletHandler.IAppletCallback {

        override fun onSuccess(result: JSONObject?) {
            // Results are posted to the main thread before touching the callback.
            MainThreadHandler.runOnMainThread {
                val resultData = JSONObject()
                resultData.put("errMsg", "jssdkConfig:ok")
                // A null result still yields an empty "data" object so callers can read it without
                // a null check.
                resultData.put("data", result ?: JSONObject())
                callback.onSuccess(resultData)
            }
        }

        override fun onFailure() {
            MainThreadHandler.runOnMainThread {
                val resultData = JSONObject().put("errMsg", "jssdkConfig:fail")
                callback.onSuccess(resultData)
            }
        }

        override fun onCancel() {
            MainThreadHandler.runOnMainThread {
                val resultData = JSONObject().put("errMsg", "jssdkConfig:fail cancel")
                callback.onSuccess(resultData)
            }
        }
    }

    /**
     * Runs against the bridge to fetch jssdk config; unlike JssdkConfigCallback, errors here go
     * through onFail.
     */
    internal class ConfigRequestAction(
        private val json: JSONObject,
        private val callback: ApiCallbacks.ApiCallback
    ) : Function1<AppLoadBridge, Unit> {
        override fun invoke(ipc: AppLoadBridge) {
            ipc.jssdkConfig(json.toString(), object : IpcCallbackStub() {
                override fun onSuccess(result: String?) {
                    MainThreadHandler.runOnMainThread {
                        val resultData = JSONObject()
                        resultData.put("errMsg", "jssdkConfig:ok")
                        // A non-null result that is not valid JSON throws on the main thread and
                        // the callback is not called.
                        resultData.put("data", if (result != null) JSONObject(result) else JSONObject())
                        callback.onSuccess(resultData)
                    }
                }

                override fun onError(code: Int, message: String?) {
                    MainThreadHandler.runOnMainThread {
                        // Both code and message are embedded in the text; a null message appears
                        // as "null".
                        callback.onFail(apiMsg("code=$code, message=$message"))
                    }
                }

                override fun onCancel() {
                    MainThreadHandler.mainHandler().post {
                        cancelAsFail(callback)
                    }
                }
            })
        }
    }
}
