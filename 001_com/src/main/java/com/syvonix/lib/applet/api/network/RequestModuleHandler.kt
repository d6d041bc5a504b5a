package com.syvonix.lib.applet.api.network

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.api.illegalDomain
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import okhttp3.Call
import okhttp3.ConnectionPool
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.ignoreCertAuth
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.sdk.api.DelegateResult
import com.syvonix.lib.applet.sdk.api.IAppletNetWorkRequestHandler
import com.syvonix.lib.applet.sdk.api.NetWorkAPI
import com.syvonix.lib.applet.stetho.StethoInterceptor
import com.syvonix.lib.applet.utils.AppUtils
import com.syvonix.lib.applet.utils.ChunkListener
import com.syvonix.lib.applet.utils.ChunkedUtils
import com.syvonix.lib.applet.utils.JsonFileLoader
import com.ixtavio.cmn.utils.MapUtils
import com.syvonix.lib.applet.utils.OkHttpConfigurer
import java.io.IOException
import java.nio.charset.Charset
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.net.SocketFactory
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RequestModuleHandler(val host: Host) {

    companion object UserAgentProvider {

        fun getUserAgent() = "Mozilla/5.0 " +
                "(Linux; Android ${Build.VERSION.RELEASE}; ${Build.BRAND} ${Build.MODEL}) " +
                "AppleWebKit/537.36 (KHTML, like Gecko) " +
                "Mobile/15A372 Chrome/67.0.3396.99 Safari/537.36"
    }

    val requests = ConcurrentHashMap<String, Call>()

    private val okHttpClient by lazy {
        val finAppConfig = host.finAppConfig

        host.finContext.okHttpUtil
                .okHttpClient
                .newBuilder()
                .connectTimeout(60000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .writeTimeout(60000, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(StethoInterceptor())
                .let { OkHttpConfigurer.configure(it, finAppConfig, NetWorkAPI.Request) }
                .let {
                    if (finAppConfig.isIgnoreWebviewCertAuth) {
                        it.ignoreCertAuth()
                    }
                    it
                }
                .build()
    }

    val handler by lazy { Handler(Looper.getMainLooper()) }

    fun request(event: String, param: JSONObject, callback: ICallback, factory: SocketFactory? = null) {
        try {
            val finAppConfig = host.finAppConfig
            val finAppInfo = host.finAppInfo

            val nativeBuffer = getNativeBuffer(param.optJSONArray("__nativeBuffers__"))
            getDelegateHandler(event, finAppConfig)?.let {
                if (nativeBuffer != null) {
                    param.put("arrayBufferData", String(nativeBuffer))
                }
                delegateRequest(it, finAppInfo, param, callback)
                return
            }

            val url = param.optString("url")
            val domainChecker = host.finContext.domainChecker ?: return callback.onFail()
            val checkResult = domainChecker.checkRequestDomain(url)
            if (!checkResult.isLegal()) {
                callback.illegalDomain(event, checkResult)
                return
            }

            val header = param.optJSONObject("header")
            val data = param.optString("data")
            val responseType = param.optString("responseType")

            val headerMap = mutableMapOf("User-Agent" to getUserAgent())
                    .also { it.putAll(finAppConfig.header ?: mapOf()) }
                    .also { it.putAll(JsonFileLoader.toMap(header)) }
            val referer = AppUtils.getReferer(finAppInfo)
            if (!MapUtils.containsKey(headerMap, "Referer") && referer.isNotEmpty()) {
                headerMap["Referer"] = referer
            }
            val headers = Headers.of(headerMap)
            val requestBuilder = Request.Builder().apply {
                headers(headers)
            }

            val method = param.optString("method")
            val taskId = param.optString("taskId")
            val timeout = param.optLong("timeout")
            val enableChunked = param.optBoolean("enableChunked")
            val enableProfile = param.optBoolean("enableProfile", true)
            val profile = if (enableProfile) ParamsProvider() else null
            if (TextUtils.isEmpty(method) || "GET" == method) {
                requestBuilder.url(url).get()
            } else {
                val contentType = header?.optString("content-type", "application/json")
                var mediaType: MediaType? = null
                var charset: Charset? = null
                if (!TextUtils.isEmpty(contentType)) {
                    mediaType = MediaType.parse(contentType)
                    charset = mediaType?.charset()
                }

                val body: RequestBody = nativeBuffer?.let {
                    RequestBody.create(null, it)
                } ?: RequestBody.create(mediaType, data?.toByteArray(charset ?: Charsets.UTF_8))

                requestBuilder.url(url).let {
                    if (method.equals("head", ignoreCase = true)) {
                        it.apply { head() }
                    } else {
                        it.method(method, body)
                    }
                }
            }
            val request = requestBuilder.build()
            var okHttpClient = getClientWithTimeout(timeout)

            // A custom socket factory means the request runs synchronously on a rebuilt client
            val needReconstructClient = factory != null
            var newClient = if (needReconstructClient) okHttpClient.newBuilder().also { it.socketFactory(factory!!) } else null

            val cookie = headers.get("Cookie")
            if (!cookie.isNullOrEmpty()) {
                (newClient ?: okHttpClient.newBuilder()).also {
                    newClient = it
                }.addInterceptor(object : Interceptor {

                    override fun intercept(chain: Interceptor.Chain): Response {
                        val original = chain.request()
                        val requestBuilder = original.newBuilder()
                        val cookie = headers.get("Cookie")
                        requestBuilder.header("Cookie", cookie!!)
                        return chain.proceed(requestBuilder.build())
                    }
                })
            }

            if (enableChunked) {
                (newClient ?: okHttpClient.newBuilder()).also {
                    newClient = it
                }.apply {
                    ChunkedUtils.setChunkListener(this, listener = object : ChunkListener {

                        override fun onChunk(chunk: ByteArray?, size: Long, isLast: Boolean) {
                            sendChunkToService(taskId, chunk, isLast)
                        }
                    })
                }
            }

            if (enableProfile) {
                (newClient ?: okHttpClient.newBuilder()).also {
                    newClient = it
                }.apply {
                    a(profile!!)
                    connectionPool(ConnectionPool(1, 5, TimeUnit.MINUTES))
                }
            }

            newClient?.let { okHttpClient = it.build() ?: okHttpClient }

            val call = okHttpClient.newCall(request)
            val requestId = if (taskId?.isNotEmpty() == true) taskId else System.currentTimeMillis().toString()
            requests[requestId] = call
            RequestCallback(this, callback, event, requestId, enableProfile, profile,
                    responseType, taskId, enableChunked).run {
                try {
                    if (needReconstructClient) {
                        onResponse(call, call.execute())
                    } else {
                        call.enqueue(this)
                    }
                } catch (e: IOException) {
                    onFailure(call, e)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onFail()
        }
    }

    private fun getNativeBuffer(array: JSONArray?): ByteArray? {
        if (array != null && array.length() > 0) {
            val obj = array.optJSONObject(0)
            if (obj != null) {
                val key = obj.optString("key")
                val base64 = obj.optString("base64")
                if ("data" == key && !base64.isNullOrBlank()) {
                    return Base64.decode(base64, Base64.NO_WRAP)
                }
            }
        }
        return null
    }

    fun getDelegateHandler(event: String, finAppConfig: FinAppConfig): IAppletNetWorkRequestHandler? {
        val requestHandler = NetworkRequestLoader.loadRequestHandler(
                finAppConfig.netWorkRequestHandlerClass)
        return if ("request" == event
                && requestHandler != null
                && requestHandler.isAPIDelegated(IAppletNetWorkRequestHandler.DelegateNetWorkAPI.Request)) {
            requestHandler
        } else {
            null
        }
    }

    private fun delegateRequest(requestHandler: IAppletNetWorkRequestHandler,
                                finAppInfo: FinAppInfo,
                                param: JSONObject,
                                callback: ICallback) {
        val responseType = param.optString("responseType")
        val taskId = param.optString("taskId")
        val enableChunked = param.optBoolean("enableChunked")
        requestHandler.getRequestResult(finAppInfo,
                param,
                object : IAppletNetWorkRequestHandler.ResultDispatchCallback {

                    override fun dispatchResult(delegateResult: DelegateResult,
                                                statusCode: Int,
                                                data: String?,
                                                headers: Map<String, List<String>>?,
                                                failDescription: String?) {
                        if (delegateResult != DelegateResult.SUCCESS) {
                            callback.fail(failDescription ?: "")
                            return
                        }

                        sendResponse(statusCode, data?.toByteArray(Charsets.UTF_8), headers ?: mapOf(), responseType, null, taskId, enableChunked, callback)
                    }
                },
                object : IAppletNetWorkRequestHandler.ChunkedDispatchCallback {

                    override fun dispatchChunked(chunk: ByteArray?, isLast: Boolean) {
                        sendChunkToService(taskId, chunk, isLast)
                    }
                })
    }

    private fun sendChunkToService(taskId: String, chunk: ByteArray?, isLast: Boolean) {
        host.sendToServiceJSBridge(
                "onTaskChunkReceived",
                JSONObject()
                        .put("taskId", taskId)
                        .apply {
                            if (null != chunk && !isLast) {
                                put("data", Arrays.toString(chunk))
                            }
                            if (isLast) {//最后一个拸,通知service
                                put("isLastChunk", true)
                            }
                        }
                        .toString(),
                0,
                null)
    }

    internal fun sendResponse(statusCode: Int, body: ByteArray?,
                             headers: Map<String, List<String>>,
                             responseType: String?,
                             profile: Map<String, Any>?,
                             taskId: String?,
                             enableChunked: Boolean,
                             callback: ICallback) {
        try {
            val data = JSONObject()
            data.put("statusCode", statusCode)
            val dataStreamAsString = body?.run {
                // Size in MB; bodies above 6 MB must be received in chunks
                val dataSize = size.toDouble() / 1048576
                if (dataSize > 6 && !enableChunked) {
                    FLog.d("RequestModuleHandler", "request data size : $dataSize mb")
                    callback.fail("The data is too large, please enable chunked download." +
                            " set enableChunked = true and receive data on 'onChunkReceived' callback")
                    return
                } else if (!enableChunked) {
                    when (responseType) {
                        "arraybuffer" -> Arrays.toString(body)
                        "text" -> String(body, Charsets.UTF_8)
                        else -> String(body, Charsets.UTF_8)
                    }

                } else {
                    ""
                }
            } ?: ""

            FLog.d("RequestModuleHandler", "request data length : " + dataStreamAsString.length)
            data.put("data", dataStreamAsString)
            if (profile != null) {
                data.put("profile", JSONObject(profile))
            }
            val jsonHeaders = HeaderConverter.toJsonHeaders(headers)
            val headersAsJson = jsonHeaders.headers
            val cookiesAsJsonArray = jsonHeaders.cookies
            handler.post {
                host.sendToServiceJSBridge(
                        "onTaskHeadersReceived",
                        JSONObject()
                                .put("statusCode", statusCode)
                                .put("taskId", taskId)
                                .put("header", headersAsJson)
                                .put("cookies", cookiesAsJsonArray)
                                .toString(),
                        0,
                        null)
            }
            data.put("cookies", cookiesAsJsonArray)
            data.put("header", headersAsJson)
            handler.post {
                callback.onSuccess(data)
                FLog.d("RequestModuleHandler", "request onResponse : ${data.toString()}")
            }
        } catch (e: JSONException) {
            handler.post {
                FLog.e("RequestModuleHandler", "request onResponse : ${e.toString()}")
                callback.onFail()
            }
        }

    }

    private fun getClientWithTimeout(timeout: Long) = if (timeout > 0
            && timeout != 60L * 1000) {
        okHttpClient.newBuilder()
            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
            .readTimeout(timeout, TimeUnit.MILLISECONDS)
            .writeTimeout(timeout, TimeUnit.MILLISECONDS)
            .build()
    } else {
        okHttpClient
    }

    fun cancelRequest(taskId: String) {
        requests[taskId]?.cancel()
        requests.remove(taskId)
    }

    fun cancelAllRequests() {
        for (value in requests.values) {
            value.cancel()
        }
        requests.clear()
    }
}
