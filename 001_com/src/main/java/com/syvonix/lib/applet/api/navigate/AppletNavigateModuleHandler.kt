/*
 * Handles requests to open, return from and close applets. Each public method checks its JSON
 * input, answers early errors through fail, and otherwise hands the work to a bridge obtained from
 * host.invokeAidlServerApi; a RemoteException from the bridge becomes "fail to navigate".
 * navigateToMiniProgram builds StartParams from the target path, its query and a JSON object
 * carrying the caller's appId and extraData. Its outcome arrives through an IpcCallbackStub and is
 * reposted to the main thread. navigateBack and closeMiniProgram both call
 * host.setServiceConnectedOf.
 */
package com.syvonix.lib.applet.api.navigate

import android.app.Activity
import android.content.Intent
import android.os.RemoteException
import android.text.TextUtils
import com.syvonix.lib.applet.api.cancelAsFail
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.ipc.IpcCallback.IpcCallbackStub
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.ExtJsonChecker
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.MainThreadHandler
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import org.json.JSONObject
import java.util.HashMap

internal class AppletNavigateModuleHandler(
    private val host: Host,
) {
    companion object {

        private const val TAG = "AppletNavigateModuleHandler"
    }

    /**
     * One lazily created Gson reads extraData into a JsonElement tree and writes StartParams as
     * JSON text.
     */
    private val gson by lazy { Gson() }

    fun navigateToMiniProgram(param: JSONObject, callback: ICallback) {
        FLog.d(TAG, String.format("invoke event:%s, param:%s", "navigateToMiniProgram", param.toString()))
        val startParam: JSONObject
        val appIdParam: String

        if (ExtJsonChecker.isEmpty(param)) {
            fail(callback, "param is null")
            return
        } else {
            appIdParam = param.optString("appId")
            // optString returns "" for a missing key, so an absent appId is rejected here.
            if (appIdParam.isEmpty()) {
                fail(callback, "invalid appId")
                return
            }

            // Navigating to the applet that is already hosted is refused.
            if (appIdParam == host.appId) {
                fail(callback, "can not navigate to  myself")
                return
            }

            startParam = param
        }

        val path: String = startParam.optString("path").run {
            // optString turns a JSON null into the text "null", which would otherwise become a
            // real path; it is mapped to an empty path.
            if (this == "null") ""
            else this
        }

        val compositeMap = HashMap<String, String>()
        // The path is split at its first "?": "pages/a?x=1&y=2" gives path "pages/a" and query
        // "x=1&y=2", while "pages/a" gives path "pages/a" and no query key. A path ending in "?"
        // also leaves the query out, because the query text is empty.
        compositeMap["path"] = path.substringBefore("?", path)
        path.substringAfter("?", "").let { if (it.isNotEmpty()) compositeMap["query"] = it }

        // The caller's own appId goes into the start data so the target can tell where it was
        // opened from. In the apiServer branch it is also sent as uFrom.
        val uFrom = host.appId
        val jsonObj = JsonObject()
        jsonObj.add("appId", JsonPrimitive(uFrom))
        // opt returns null when extraData is absent, and then the key is left out. Otherwise the
        // value's JSON text is parsed into a Gson tree, so it is written as nested JSON and not as
        // a quoted string.
        startParam.opt("extraData")?.let {
            jsonObj.add("extraData", gson.fromJson(it.toString(), JsonElement::class.java))
        }

        val sParams = FinAppInfo.StartParams(compositeMap["path"], compositeMap["query"], null, jsonObj)


        host.invokeAidlServerApi("navigateToApp") { bridge ->
            try {
                val finAppInfo = host.finAppInfo
                val apiServer = finAppInfo.finStoreConfig.apiServer
                // An empty or null apiServer selects the bridge overload without apiServer and
                // uFrom. A configured apiServer selects the overload that also carries both.
                if (TextUtils.isEmpty(apiServer)) {
                    bridge.navigateToApp(
                        finAppInfo.requestType,
                        appIdParam,
                        gson.toJson(sParams),
                        finAppInfo.extraData,
                        host.isPersistent,
                        host.preload,
                        object : IpcCallbackStub() {
                            // A cancel from the remote side is ignored, so the callback gets no
                            // answer in that case.
                            override fun onCancel() {
                            }

                            // The reply is moved onto the main thread before the callback runs. A
                            // null or unparsable result string still counts as success, with a
                            // null result object.
                            override fun onSuccess(result: String?) {
                                MainThreadHandler.post {
                                    val resultObj = try {
                                        JSONObject(result ?: "")
                                    } catch (e: Exception) {
                                        null
                                    }
                                    callback.onSuccess(resultObj)
                                }
                            }

                            // The error code is dropped; only the message is passed on, and a null
                            // message becomes "".
                            override fun onFailure(code: Int, error: String?) {
                                MainThreadHandler.post { fail(callback, error ?: "") }
                            }
                        })
                } else {
                    bridge.navigateToApp(
                        finAppInfo.requestType,
                        apiServer,
                        appIdParam,
                        gson.toJson(sParams),
                        uFrom,
                        finAppInfo.extraData,
                        host.isPersistent,
                        host.preload,
                        object : IpcCallbackStub() {
                            override fun onCancel() {
                            }

                            override fun onSuccess(result: String?) {
                                MainThreadHandler.post {
                                    val resultObj = try {
                                        JSONObject(result ?: "")
                                    } catch (e: Exception) {
                                        null
                                    }
                                    callback.onSuccess(resultObj)
                                }
                            }

                            override fun onFailure(code: Int, error: String?) {
                                MainThreadHandler.post { fail(callback, error ?: "") }
                            }
                        })
                }

            } catch (e: RemoteException) {
                // Unlike the bridge callbacks, this failure is reported directly on the thread
                // running the lambda, without posting to the main thread.
                e.printStackTrace()
                fail(callback, "fail to navigate")
            }
            null
        }
    }

    /**
     * Applies the same appId checks as navigateToMiniProgram and also needs a non-empty "info"
     * string, which goes to the bridge unchanged.
     */
    fun navigateToAppWithInfo(param: JSONObject, callback: ICallback) {
        FLog.d(TAG, String.format("invoke event:%s, param:%s", "navigateToMiniProgram", param.toString()))
        val appId: String

        if (ExtJsonChecker.isEmpty(param)) {
            fail(callback, "param is null")
            return
        }

        appId = param.optString("appId")
        if (appId.isEmpty()) {
            fail(callback, "invalid appId")
            return
        }
        if (appId == host.appId) {
            fail(callback, "can not navigate to  myself")
            return
        }
        val info = param.optString("info")
        if (TextUtils.isEmpty(info)) {
            fail(callback, "info is null")
            return
        }
        host.invokeAidlServerApi("navigateToApp") { bridge ->
            try {
                bridge.navigateToAppWithInfo(appId, info, host.isPersistent, host.preload)
                // Success is reported as soon as the bridge call returns; no result from the
                // target is awaited.
                callback.onSuccess(null)
            } catch (e: RemoteException) {
                e.printStackTrace()
                fail(callback, "fail to navigate")
            }
            null
        }
    }

    fun navigateBack(param: JSONObject, callback: ICallback) {
        FLog.d(TAG, String.format("invoke event:%s, param:%s", "navigateBackMiniProgram", param.toString()))
        val fromAppIdNow = host.finAppInfo.fromAppId
        // Going back is allowed only when this applet was opened by another one, which is recorded
        // in fromAppId.
        if (fromAppIdNow.isNullOrBlank()) {
            FLog.d(TAG, "navigateBackMiniProgram fromAppId is $fromAppIdNow")
            fail(callback, "not MiniProgram can navigate back")
        } else {
            val extraData = param.opt("extraData")
            host.invokeAidlServerApi("navigateBackApp") { bridge ->
                try {
                    // A missing extraData is sent as "{}". Otherwise its JSON text is sent to the
                    // applet named by fromAppId.
                    bridge.navigateBackApp(host.appId, extraData?.toString() ?: "{}", fromAppIdNow)

                    // fromAppId is cleared only after the bridge call succeeds, so a second
                    // navigateBack fails, while a RemoteException leaves it set for a retry.
                    host.finAppInfo.fromAppId = null
                    callback.onSuccess(null)
                    host.setServiceConnectedOf()
                } catch (e: RemoteException) {
                    e.printStackTrace()
                    fail(callback, "fail to navigate")
                }
                null
            }
        }
    }

    /**
     * The callback may be null; in that case both success and failure go unreported.
     */
    fun navigateToAppFromQrCode(qrCode: String, callback: ICallback?) {
        FLog.i(TAG, "invoke navigateToAppletFromQrCode, qrCode: $qrCode")
        host.invokeAidlServerApi("navigateToAppByQrCode") { bridge ->
            try {
                bridge.navigateToAppByQrCode(qrCode, host.isPersistent, host.preload)
                callback?.onSuccess(null)
            } catch (e: RemoteException) {
                e.printStackTrace()
                callback?.let { fail(it, "fail to navigate") }
            }
            null
        }
    }


    fun closeMiniProgram(callback: ICallback) {
        FLog.e(TAG, "invoke mini-close")
        host.setServiceConnectedOf()
        // callback.onSuccess below runs at once, so the caller sees success about 500 ms before
        // finishRunningApplet is requested. A RemoteException there is only printed.
        MainThreadHandler.handler().postDelayed({
            host.invokeAidlServerApi("finishRunningApplet") { bridge ->
                try {
                    bridge.finishRunningApplet(host.appId)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }, 500)
        callback.onSuccess(null)
    }

    /**
     * Only a non-OK result code answers the callback, through cancelAsFail. With RESULT_OK this
     * method sends nothing.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ICallback) {
        if (resultCode != Activity.RESULT_OK) {
            cancelAsFail(callback)
        }
    }
}
