/*
 * Serves two applet events: returning the user's latest crypto key, and encrypting plaintext with
 * SdkCoreUtils.encodeContentBySM. A key request is answered from cachedKey while that key has not
 * expired. Otherwise the key comes over IPC through AppLoadBridge or from a Retrofit REST call,
 * chosen by the app's requestType. Both routes finish in KeyStoreCallback, which caches the key
 * and then has KeySuccessCallback build the JSON reply. Every failure goes through
 * KeyFailureCallback, which reports it to the same ICallback.
 */
package com.syvonix.lib.applet.api.crypto

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.ipc.AppLoadBridge
import com.syvonix.lib.applet.ipc.IpcCallback
import com.syvonix.lib.applet.network.api.AppletApiProvider
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.UserCryptoKey
import com.syvonix.lib.applet.rest.model.UserCryptoKeyReq
import com.syvonix.lib.applet.rest.model.UserCryptoKeyResp
import com.syvonix.lib.applet.sdk.api.request.IFinAppletRequest
import com.syvonix.lib.applet.utils.SdkCoreUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import org.json.JSONObject

class CryptoKeyApi(private val host: Host) : BaseApi(host.activity) {

    /**
     * Per-instance cache, written only by KeyStoreCallback through setCachedKey; expireTime is
     * compared with System.currentTimeMillis, so it is read as epoch milliseconds.
     */
    private var cachedKey: UserCryptoKey? = null

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        // Events other than these two fall through without any callback being invoked.
        when (event) {
            "getLatestUserKey" -> fetchLatestUserKey(callback)
            "sm4Encrypt" -> encrypt(param, callback)
        }
    }

    private fun encrypt(param: JSONObject, callback: ICallback) {
        val plainText = param.optString("plainText")
        // optString yields an empty string for a missing key, so an absent and an empty plainText
        // are both rejected here.
        if (plainText.isEmpty()) {
            callback.fail("plainText is empty")
            return
        }
        val result = SdkCoreUtils.getInstance().encodeContentBySM(plainText)
        if (result.isNullOrEmpty()) {
            callback.fail("encrypt failed")
            return
        }
        callback.onSuccess(JSONObject().apply {
            put("result", result)
        })
    }

    private fun fetchLatestUserKey(callback: ICallback) {
        val successCallback = KeySuccessCallback(callback)
        val failureCallback = KeyFailureCallback(callback)
        val keyStoreCallback = KeyStoreCallback(this, successCallback)
        cachedKey?.also {
            // Strict comparison: a key expiring 1000 ms from now is returned without a request,
            // while one whose expireTime equals the current time is fetched again.
            if (it.expireTime > System.currentTimeMillis()) {
                successCallback(it)
                return
            }
        }
        val info = host.finAppInfo
        // LOCAL_INTERFACE apps get the key from the host process over IPC; all other request types
        // call the REST API directly.
        if (info.requestType == IFinAppletRequest.Type.LOCAL_INTERFACE.name) {
            // 通过ipc获取key
            host.invokeAppLoadBridge("getLatestUserKey", HostKeyRequest(info, keyStoreCallback, failureCallback))
        } else {
            val finStoreConfig = info.finStoreConfig
            val userId = host.finAppConfig.userId
            // 配置要求时加密userId，此时不传明文userId
            val shouldEncryptUserId = finStoreConfig.encryptUserId;
            // Exactly one user field is filled: with encryptUserId true the request is (appId,
            // null, encrypted userId), otherwise (appId, userId, null).
            val request = UserCryptoKeyReq(info.appId, if (shouldEncryptUserId) null else userId, if (shouldEncryptUserId) SdkCoreUtils.getInstance().encodeContentBySM(userId) else null)
            // The sign is generated after the request fields are set, using the store's sdkSecret
            // and cryptType.
            request.generateSign(finStoreConfig.sdkSecret, finStoreConfig.cryptType)
            AppletApiProvider.getAppletApi().getUserCryptoKey(gSon.toJson(finStoreConfig), request)
                    .enqueue(UserKeyResponseCallback(failureCallback, keyStoreCallback, failureCallback))
        }
    }

    private fun setCachedKey(key: UserCryptoKey) {
        cachedKey = key
    }

    override fun apis(): Array<String> {
        return arrayOf("getLatestUserKey", "sm4Encrypt")
    }

    companion object

    /**
     * Maps the Retrofit result: a successful response with data stores and returns a key; all
     * other outcomes become failures.
     */
    class UserKeyResponseCallback(
            private val failure: KeyFailureCallback,
            private val success: KeyStoreCallback,
            private val failureCallback: KeyFailureCallback
    ) : Callback<ApiResponse<UserCryptoKeyResp>> {

        override fun onResponse(call: Call<ApiResponse<UserCryptoKeyResp>>, response: Response<ApiResponse<UserCryptoKeyResp>>) {
            if (response.isSuccessful) {
                val body = (response.body() as ApiResponse<UserCryptoKeyResp>).data
                // A successful HTTP response whose ApiResponse carries no data is reported as code
                // -1.
                if (body != null) {
                    success(UserCryptoKey(body.encryptKey, body.iv, body.version, body.expireTime))
                } else {
                    failure.invoke(-1, "UserCryptoKeyResp is null")
                }
            } else {
                FLog.d("RestUtil", "response is not successful:$response")
                val error = ApiError.convert(response)
                // Prefers errorMsg and falls back to bodyError when it is null or blank; for
                // example, errorMsg " " with bodyError "bad sign" gives "bad sign".
                val msg = error.errorMsg.takeIf { !error.errorMsg.isNullOrBlank() } ?: error.bodyError
                val throwable = Throwable(msg)
                failureCallback.invoke(error.errorCode, msg)
            }
        }

        override fun onFailure(call: Call<ApiResponse<UserCryptoKeyResp>>, t: Throwable) {
            FLog.d("RestUtil", "request onFailure:" + t.localizedMessage)
            // Transport failures carry code -1 and a null message, so the caller receives "-1
            // null".
            failureCallback.invoke(-1, null)
        }
    }

    class KeySuccessCallback(private val callback: ICallback) : (UserCryptoKey) -> Unit {
        override fun invoke(cryptoKey: UserCryptoKey) {
            FLog.d("InnerApi", "getLatestUserKey onSuccess")
            // Reply fields are encryptKey, iv, version and expireTime, all copied from the key.
            callback.onSuccess(JSONObject().put("encryptKey", cryptoKey.encryptKey).put("iv", cryptoKey.iv).put("version", cryptoKey.version).put("expireTime", cryptoKey.expireTime))
        }
    }

    class KeyStoreCallback(private val api: CryptoKeyApi, private val successCallback: KeySuccessCallback) : (UserCryptoKey) -> Unit {
        override fun invoke(cryptoKey: UserCryptoKey) {
            // Caching happens before the reply is sent, so the next request made before expireTime
            // is served locally.
            api.setCachedKey(cryptoKey)
            successCallback(cryptoKey)
        }
    }

    class KeyFailureCallback(private val callback: ICallback) : (Int, String?) -> Unit {
        override fun invoke(errCode: Int, errMsg: String?) {
            FLog.d("InnerApi", "getLatestUserKey onFailure $errCode $errMsg")
            // Code and message are joined with a space; a cancelled IPC call yields "-1 Canceled".
            callback.fail("$errCode $errMsg")
        }
    }

    /**
     * Callable that is handed to host.invokeAppLoadBridge; when given the bridge, it sends the app
     * info as JSON and converts the IPC outcome into store or failure callbacks.
     */
    class HostKeyRequest(private val info: FinAppInfo, private val keyStore: KeyStoreCallback, private val failure: KeyFailureCallback) : (AppLoadBridge) -> Unit {
        override fun invoke(appLoadBridge: AppLoadBridge) {
            appLoadBridge.getLatestUserKey(GsonBuilder().setExclusionStrategies(FinAppInfoExclusionStrategy()).create().toJson(info), object : IpcCallback.IpcCallbackStub() {
                override fun onSuccess(result: String) {
                    // The IPC result string is parsed as UserCryptoKey JSON and then cached and
                    // returned like a REST result.
                    val key = gSon.fromJson(result, UserCryptoKey::class.java)
                    keyStore(key)
                }

                override fun onCancel() {
                    failure(-1, "Canceled")
                }

                override fun onFailure(errCode: Int, errMsg: String?) {
                    failure(errCode, errMsg)
                }
            })
        }

        class FinAppInfoExclusionStrategy : ExclusionStrategy {

            override fun shouldSkipClass(clazz: Class<*>): Boolean {
                return false
            }

            override fun shouldSkipField(f: FieldAttributes): Boolean {
                // Fields named appJson, packages or info are omitted from the serialized
                // FinAppInfo; because the match is by name only, same-named fields in nested
                // objects are dropped too.
                return f.name == "appJson" || f.name == "packages" || f.name == "info"
            }

        }
    }
}
