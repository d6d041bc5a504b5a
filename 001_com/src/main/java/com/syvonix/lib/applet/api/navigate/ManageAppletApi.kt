/*
 * Exposes two bridge events, manageAppletGetList and manageAppletGetVersions. Each builds a signed
 * JSON POST to the store's apiServer and reports the outcome through an ICallback. invoke routes
 * by event name; both paths pick a user id from host config, may encode it, sign the request and
 * enqueue it on the app's OkHttp client. Each in-flight Call is held in requests from enqueue
 * until its callback finishes, so onDestroy can cancel whatever is still pending. Results are
 * posted through handler, and a failure is marked by an errMsg key in the result JSON.
 */
package com.syvonix.lib.applet.api.navigate

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.BaseApi
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.addCommonHeaders
import com.syvonix.lib.applet.modules.ext.hasText
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.AppletInfoReqExt
import com.syvonix.lib.applet.rest.model.GetAppletVersionListReq
import com.syvonix.lib.applet.rest.model.GetUserManageAppletListReq
import com.syvonix.lib.applet.utils.EncryptUtil
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

internal class ManageAppletApi(private val host: Host) : BaseApi(host.activity) {

    /**
     * Created lazily so an instance that never sends a request never allocates the list; onDestroy
     * checks isInitialized for the same reason. Copy-on-write lets OkHttp callback threads remove
     * calls while onDestroy iterates, because iteration runs over a snapshot and cannot throw
     * ConcurrentModificationException.
     */
    private val requestsLazy = lazy {
        CopyOnWriteArrayList<Call>()
    }

    private val requests: CopyOnWriteArrayList<Call> by requestsLazy

    override fun apis(): Array<String> {
        return arrayOf(
            "manageAppletGetList",
            "manageAppletGetVersions"
        )
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        // Event names not listed here match no branch, so the callback is never called for them.
        when (event) {
            "manageAppletGetList" -> {
                getAppletList(param, callback)
            }
            "manageAppletGetVersions" -> {
                getAppletVersions(param, callback)
            }
        }
    }

    /**
     * Finished calls have already removed themselves in their callbacks, so the loop only cancels
     * calls still in flight; clearing afterwards drops any entries left over.
     */
    override fun onDestroy() {
        if (requestsLazy.isInitialized()) {
            for (request in requests) {
                request.cancel()
            }
            requests.clear()
        }
    }

    private fun getAppletVersions(param: JSONObject, callback: ICallback) {
        FLog.d(this::class.java.simpleName, String.format("invoke event:%s, param:%s", "manageAppletGetVersions", param))
        val finStoreConfig = host.finAppInfo.finStoreConfig
        val finAppConfig = host.finAppConfig
        // appId comes from param here, unlike getAppletList, which reads it from host.finAppInfo.
        var appId = param.optString("appId")
        // A memberUserId with text takes precedence over userId; if the chosen id is null or
        // empty, onFail is called with no result and no request is sent.
        val userId = when {
            finAppConfig.memberUserId.hasText() -> finAppConfig.memberUserId
            else -> finAppConfig.userId
        }
        if (userId.isNullOrEmpty()) {
            callback.onFail()
            return
        }

        var encryptedUserId: String? = null
        // With encryptUserId on, the encoded form replaces the plain id in the request; if
        // encoding yields no text, the branch below falls back to sending the plain userId.
        if (finStoreConfig.encryptUserId) {
            encryptedUserId = EncryptUtil.instance.encodeContentBySM(userId)
        }
        // extraData always carries apiServer plus exactly one identity entry, either
        // encryptedUserId or userId, never both.
        val extraData = mutableListOf<AppletInfoReqExt>()
        extraData.add(AppletInfoReqExt("apiServer", finStoreConfig.apiServer))
        if (encryptedUserId.hasText()) {
            extraData.add(AppletInfoReqExt("encryptedUserId", encryptedUserId!!))
        } else {
            extraData.add(AppletInfoReqExt("userId", userId))
        }
        val req = GetAppletVersionListReq(appId, extraData)
        // Signing runs before gSon.toJson below, so whatever generateSign sets on req ends up in
        // the serialized body.
        req.generateSign(finStoreConfig.sdkSecret,finStoreConfig.cryptType)
        val url = finStoreConfig.apiServer + "/api/v1/mop/runtime/manage/ver-list"

        val request = Request.Builder()
            .url(url)
            .addCommonHeaders(finStoreConfig.sdkKey, finStoreConfig.fingerprint, finStoreConfig.cryptType)
            .post(
                RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    gSon.toJson(req)
                )
            )
            .build()
        val okHttpUtil = host.getAppServices().okHttpUtil
        val newCall = okHttpUtil.newCall(request)
        // Tracked before enqueue so the call is already in the list even if its callback runs at
        // once on another thread.
        requests.add(newCall)
        newCall.enqueue(object : Callback {
            // Every IOException, including one from a cancelled call, maps to the single
            // network-error message; the exception itself is not passed on.
            override fun onFailure(call: Call, e: IOException) {
                handler.post(object : Runnable {
                    override fun run() {
                        val resultJson = JSONObject()
                        resultJson.put("errMsg", context.getString(R.string.fin_applet_error_code_net_work_error))
                        callback.onFail(resultJson)
                    }
                })
                requests.remove(call)
            }

            override fun onResponse(call: Call, response: Response) {
                var resultJson = JSONObject()
                try {
                    // A 2xx body is parsed as a JSON object and nested under data; a missing or
                    // empty body becomes "", which JSONObject rejects, so control lands in the
                    // catch with the invalid-data message. Non-2xx responses take their message
                    // from ApiError.convert.
                    if (response.isSuccessful()) {
                        val apiSuccess = response.body()
                        val jsonData = apiSuccess?.string() ?: ""

                        resultJson.put("data", JSONObject(jsonData))
                    } else {
                        val apiFail = ApiError.convert(response)
                        resultJson.put("errMsg", apiFail.getErrorMsg(context))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    resultJson.put("errMsg", context.getString(R.string.fin_applet_error_code_response_data_invalid))
                }
                // The presence of errMsg is the only switch between onFail and onSuccess, so every
                // path that sets it, the catch included, reports failure.
                handler.post(object : Runnable {
                    override fun run() {
                        if (resultJson.has("errMsg")) {
                            callback.onFail(resultJson)
                        } else {
                            callback.onSuccess(resultJson)
                        }
                    }
                })
                requests.remove(call)
            }
        })
    }

    /**
     * Follows the same steps as getAppletVersions with a different request type and endpoint;
     * param is only logged, never read.
     */
    private fun getAppletList(param: JSONObject?, callback: ICallback) {
        FLog.d(this::class.java.simpleName, String.format("invoke event:%s, param:%s", "manageAppletGetList", param ?: ""))
        val finAppInfo = host.finAppInfo
        val finStoreConfig = finAppInfo.finStoreConfig
        val finAppConfig = host.finAppConfig
        val appId = finAppInfo.appId
        // An empty appId fails at once, before any user id is resolved.
        if (appId.isNullOrEmpty()) {
            callback.onFail()
            return
        }
        val userId = when {
            finAppConfig.memberUserId.hasText() -> finAppConfig.memberUserId
            else -> finAppConfig.userId
        }
        if (userId.isNullOrEmpty()) {
            callback.onFail()
            return
        }
        var encryptedUserId: String? = null
        if (finStoreConfig.encryptUserId) {
            encryptedUserId = EncryptUtil.instance.encodeContentBySM(userId)
        }
        val extraData = mutableListOf<AppletInfoReqExt>()
        extraData.add(AppletInfoReqExt("apiServer", finStoreConfig.apiServer))
        if (encryptedUserId.hasText()) {
            extraData.add(AppletInfoReqExt("encryptedUserId", encryptedUserId!!))
        } else {
            extraData.add(AppletInfoReqExt("userId", userId))
        }
        // Uses the app-list endpoint; the callbacks below follow the same errMsg convention as the
        // version request.
        val req = GetUserManageAppletListReq(appId, extraData)
        req.generateSign(finStoreConfig.sdkSecret, finStoreConfig.cryptType)
        val url = finStoreConfig.apiServer + "/api/v1/mop/runtime/manage/app-list"

        val request = Request.Builder()
                .url(url)
                .addCommonHeaders(finStoreConfig.sdkKey, finStoreConfig.fingerprint, finStoreConfig.cryptType)
                .post(
                        RequestBody.create(
                                MediaType.parse("application/json; charset=utf-8"),
                                gSon.toJson(req)
                        )
                )
                .build()
        val okHttpUtil = host.getAppServices().okHttpUtil
        val newCall = okHttpUtil.newCall(request)
        requests.add(newCall)
        newCall.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handler.post(object : Runnable {
                    override fun run() {
                        val resultJson = JSONObject()
                        resultJson.put("errMsg", context.getString(R.string.fin_applet_error_code_net_work_error))
                        callback.onFail(resultJson)
                    }
                })
                requests.remove(call)
            }

            override fun onResponse(call: Call, response: Response) {
                var resultJson = JSONObject()
                try {
                    if (response.isSuccessful()) {
                        val apiSuccess = response.body()
                        val jsonData = apiSuccess?.string() ?: ""

                        resultJson.put("data", JSONObject(jsonData))
                    } else {
                        val apiFail = ApiError.convert(response)
                        resultJson.put("errMsg", apiFail.getErrorMsg(context))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    resultJson.put("errMsg", context.getString(R.string.fin_applet_error_code_response_data_invalid))
                }
                handler.post(object : Runnable {
                    override fun run() {
                        if (resultJson.has("errMsg")) {
                            callback.onFail(resultJson)
                        } else {
                            callback.onSuccess(resultJson)
                        }
                    }
                })
                requests.remove(call)
            }
        })
    }

    companion object

}
