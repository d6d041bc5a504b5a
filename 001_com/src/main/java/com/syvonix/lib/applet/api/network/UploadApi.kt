/*
 * Implements the applet uploadFile API. It validates the parameters and resolves the applet-facing
 * path to a local file inside allowed directories. It then either hands the upload to a configured
 * delegate handler or sends it as a multipart POST with OkHttp. Each direct upload's Call is kept
 * in requests under its task key, which lets cancelTask and onDestroy abort it and lets the
 * progress listener stop once the entry is gone. Direct and delegated uploads both finish in
 * sendResponseResult, which posts a headers event to the service JS bridge before posting the
 * success callback.
 */
package com.syvonix.lib.applet.api.network

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import android.webkit.URLUtil

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.api.illegalDomain
import com.syvonix.lib.applet.appletdir.AbsAppletDirProvider
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import okhttp3.Call
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.ignoreCertAuth
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.sdk.api.DelegateResult
import com.syvonix.lib.applet.sdk.api.IAppletNetWorkRequestHandler
import com.syvonix.lib.applet.sdk.api.NetWorkAPI
import com.syvonix.lib.applet.stetho.StethoInterceptor
import com.syvonix.lib.applet.streamload.StreamLoadChecker
import com.syvonix.lib.applet.utils.JsonFileLoader
import com.ixtavio.cmn.utils.MapUtils
import com.syvonix.lib.applet.utils.OkHttpConfigurer
import com.syvonix.lib.applet.utils.ProgressListener
import com.syvonix.lib.applet.utils.ProgressRequestBody
import com.syvonix.lib.applet.utils.AppUtils
import com.syvonix.lib.applet.utils.AppDirUtils
import com.syvonix.lib.applet.utils.StreamLoadUtil

import java.io.File
import java.net.URLConnection
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

class UploadApi(context: Context, private val host: Host) : BaseApi(context) {

    /**
     * Built once, on first use, from the host's shared client, so it keeps that client's settings.
     * It adds 60 s timeouts (30 * 2 * 1000 = 60000 ms), a Stetho network interceptor and the
     * upload-specific configuration. Certificate checks are relaxed only when the app config sets
     * isIgnoreWebviewCertAuth.
     */
    private val okHttpClientLazy: Lazy<OkHttpClient> = lazy {
        val finAppConfig = host.finAppConfig
        var newConfig = host.finContext.okHttpUtil.okHttpClient.newBuilder()
        newConfig = newConfig
            .connectTimeout(30 * 2 * 1000L, TimeUnit.MILLISECONDS)
            .readTimeout(30 * 2 * 1000L, TimeUnit.MILLISECONDS)
            .writeTimeout(30 * 2 * 1000L, TimeUnit.MILLISECONDS)
            .addNetworkInterceptor(StethoInterceptor())
        newConfig = with(newConfig) {
            OkHttpConfigurer.configure(this, finAppConfig, NetWorkAPI.UploadFile).apply {

                if (finAppConfig.isIgnoreWebviewCertAuth) {
                    ignoreCertAuth()
                }
            }
        }
        newConfig.build()
    }

    private val okHttpClient: OkHttpClient
        get() = okHttpClientLazy.value

    /**
     * Live direct uploads, keyed by taskId or by a millisecond timestamp when no taskId was given;
     * UploadCallback, cancelTask and onDestroy remove entries.
     */
    internal val requests = ConcurrentHashMap<String, Call>()

    override fun apis() = arrayOf("uploadFile")

    /**
     * Checks stop at the first failure and report it through callback without starting a request.
     * The order is: missing filePath or name; then, for non-delegated uploads, a missing domain
     * checker, an empty url, an invalid url and an illegal upload domain.
     */
    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FLog.d("UploadModule", "invoke $param")

        val filePath = param.optString("filePath")
        val taskId = param.optString("taskId")
        val name = param.optString("name")
        // filePath or name is empty
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(name)) {
            callback.onFail()
            return
        }

        // Resolved before the delegate branch so that a delegate also receives the local path;
        // this throws when the path leaves the allowed directories.
        val filePathDecoded: String = resolveFilePath(filePath)
        val config: FinAppConfig = host.finAppConfig
        val finAppInfo: FinAppInfo = host.finAppInfo

        val netWorkRequestHandler = findDelegatedHandler(event, config)
        if (netWorkRequestHandler != null) {
            uploadWithHandler(
                param,
                filePathDecoded,
                netWorkRequestHandler,
                finAppInfo,
                taskId,
                callback
            )
            return
        }

        val url = param.optString("url")
        val domainChecker = host.finContext.domainChecker
        if (domainChecker == null) {
            callback.onFail()
            return
        }

        if (url.isEmpty()) {
            fail(callback, "url is null or nil")
            return
        }

        if (!URLUtil.isValidUrl(url)) {
            callback.onFail(apiFail(event, "Not a web url($url)"))
            return
        }

        val domainCheckResult = domainChecker.checkUploadDomain(url)
        if (!domainCheckResult.isLegal()) {
            illegalDomain(callback, event, domainCheckResult)
            return
        }

        val headerJson = param.optJSONObject("header")
        val formData = param.optJSONObject("formData")
        val timeout = param.optLong("timeout")

        val jsonMap = JsonFileLoader.toMap(formData)
        // Later putAll calls overwrite earlier keys, so the request header wins over the app
        // config header, which wins over the default User-Agent; Referer is added only when no
        // header supplied one.
        val headerMap = mutableMapOf<String, String>(
            "User-Agent" to RequestModuleHandler.getUserAgent()
        )
        headerMap.putAll(config.header ?: mapOf())
        headerMap.putAll(JsonFileLoader.toMap(headerJson))
        val referer = AppUtils.getReferer(finAppInfo)
        if (!MapUtils.containsKey(headerMap, "Referer") && referer.isNotEmpty()) {
            headerMap["Referer"] = referer
        }

        val headers = Headers.of(headerMap)

        val file = File(filePathDecoded)

        // Guessed from the file extension alone, so a.png gives image/png; an unknown extension
        // falls back to application/octet-stream below.
        val fileType: String? = URLConnection.guessContentTypeFromName(filePathDecoded)

        val multiPartBody = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)

            // Form fields are added before the file part.
            jsonMap.forEach { (key, value) ->
                addFormDataPart(key, value)
            }

            addFormDataPart(
                name,
                file.name,
                RequestBody.create(MediaType.parse(fileType ?: "application/octet-stream"), file)
            )
        }

        val request =
            Request.Builder().apply {
                headers(
                    headers
                )
                url(url)
                val requestBody = ProgressRequestBody(
                    multiPartBody.build(),
                    object : ProgressListener {
                        private var lastProgressTime = 0L

                        override fun onProgress(weight: Long, total: Long, force: Boolean) {
                            // Throttle: a report 150 ms after the previous one returns early,
                            // while one 250 ms after goes through; force skips the wait.
                            val time = System.currentTimeMillis() - lastProgressTime
                            // report progress at most once per 200ms unless forced
                            if (time < 200 && !force) {
                                return
                            }
                            lastProgressTime = System.currentTimeMillis()

                            // Stops reporting once the task has been cancelled or completed and
                            // removed from requests.
                            if (!requests.containsKey(taskId)) {
                                return
                            }

                            val progressInfo = mutableMapOf<String, Any>(
                                "taskId" to taskId
                            )
                            // Integer percentage, so 512 of 2048 bytes sent gives 25.
                            progressInfo["progress"] = weight * 100 / total
                            progressInfo["totalBytesSent"] = weight
                            progressInfo["totalBytesExpectedToSend"] = total

                            // Posted to handler so the bridge is called on that handler's thread
                            // instead of the thread writing the body.
                            handler.post {
                                host.sendToServiceJSBridge(
                                    "onTaskProgressUpdate",
                                    gSon.toJson(progressInfo),
                                    0,
                                    null
                                )
                            }
                        }
                    }
                )
                post(requestBody)
            }.build()

        // A positive timeout other than 60000 ms gets a derived client with that value on all
        // three timeouts; otherwise the shared 60 s client is reused.
        val client = buildClient(timeout)

        // When a Cookie header was supplied, a derived client adds CookieInterceptor so that the
        // value is set again as the request passes through the interceptor chain.
        val cookie = headers["Cookie"]
        val cookieClient =
            if (cookie.isNullOrEmpty()) {
                client
            } else {
                client.newBuilder()
                    .addInterceptor(CookieInterceptor(cookie))
                    .build()
            }
        val call = cookieClient.newCall(request)

        // With an empty taskId the call is still tracked under a timestamp, but the applet has no
        // key it could pass to cancelTask.
        val key = if (!taskId.isEmpty()) {
            taskId
        } else {
            System.currentTimeMillis().toString()
        }
        // Stored before enqueue so the entry exists before any callback or progress report runs.
        requests[key] = call
        call.enqueue(UploadCallback(this, callback, event, key, taskId))
    }

    /**
     * Writes the resolved path back into param and relays the delegate's result. Any non-SUCCESS
     * result fails with errMsg, or with an empty message. SUCCESS goes through sendResponseResult
     * like a direct upload, with null headers treated as empty. Progress maps are forwarded to the
     * JS bridge unchanged, without the 200 ms throttle used for direct uploads.
     */
    private fun uploadWithHandler(
        param: JSONObject,
        filePath: String,
        handler: IAppletNetWorkRequestHandler,
        finAppInfo: FinAppInfo,
        taskId: String?,
        callback: ICallback
    ) {

        param.put("filePath", filePath)
        handler.getUploadFileResult(
            finAppInfo,
            param,
            object :
                IAppletNetWorkRequestHandler.ResultDispatchCallback {
                override fun dispatchResult(
                    delegateResult: DelegateResult,
                    statusCode: Int,
                    data: String?,
                    headers: Map<String, List<String>>?,
                    errMsg: String?
                ) {
                    if (delegateResult != DelegateResult.SUCCESS) {
                        fail(callback, errMsg ?: "")
                        return
                    }
                    sendResponseResult(
                        statusCode,
                        data,
                        headers ?: mapOf(),
                        taskId,
                        callback
                    )
                }
            },
            object : IAppletNetWorkRequestHandler.ProgressDispatchCallback {
                override fun dispatchProgress(progressInfo: Map<String, Any?>) {
                    this@UploadApi.handler.post {
                        host.sendToServiceJSBridge(
                            "onTaskProgressUpdate",
                            gSon.toJson(progressInfo),
                            0,
                            null
                        )
                    }
                }
            }
        )
    }

    private fun resolveFilePath(filePath: String): String {
        val filePathDecoded: String
        if (filePath.startsWith("finfile://")) {
            filePathDecoded = AbsAppletDirProvider.convertFinFilePath(
                context,
                host.appConfig,
                filePath
            )
        } else if (filePath.startsWith("file:")) {
            filePathDecoded = filePath.substring(5)
        } else {
            val appId = host.appId
            if (StreamLoadChecker.isStreamLoad(appId)) {
                filePathDecoded = StreamLoadUtil.getStreamAppletResPath(host, filePath).absolutePath
            } else {
                val info = host.appConfig
                val miniAppSourcePath = info.getMiniAppSourcePath(context)
                filePathDecoded = miniAppSourcePath + filePath
            }
        }
        // A path that is not finfile:// (already kept in its folder) is read only inside the applet's own
        // directories or shared storage, where chooseImage/chooseVideo hand out "file:" paths of picked media.
        if (!filePath.startsWith("finfile://") && !isInsideAppletOrSharedDir(File(filePathDecoded))) {
            throw IllegalArgumentException("Path is outside of the applet directory: $filePath")
        }
        return filePathDecoded
    }

    /**
     * Canonical paths resolve .. segments and symbolic links before the prefix test. Appending the
     * separator keeps /data/app1 from accepting /data/app10/x, and it means the directory itself
     * never matches, only entries below it.
     */
    private fun isInsideAppletOrSharedDir(file: File): Boolean {
        val info = host.appConfig
        val target = file.canonicalPath
        return listOf(
            AppDirUtils.getAppletDir(context, info.finAppletStoreName, info.appId),
            AppDirUtils.getMiniAppDir(context, info.finAppletStoreName, info.frameworkVersion, info.appId),
            Environment.getExternalStorageDirectory()
        ).any { target.startsWith(it.canonicalPath + File.separator) }
    }

    /**
     * Loads the configured delegate class on every call. It is returned only for the uploadFile
     * event and only when it reports UploadFile as delegated; otherwise the built-in OkHttp upload
     * runs.
     */
    private fun findDelegatedHandler(
        event: String,
        config: FinAppConfig
    ): IAppletNetWorkRequestHandler? {
        val netWorkHandler =
            NetworkRequestLoader.loadRequestHandler(config.netWorkRequestHandlerClass)
        if (event == "uploadFile" && netWorkHandler != null
            && netWorkHandler.isAPIDelegated(IAppletNetWorkRequestHandler.DelegateNetWorkAPI.UploadFile)
        ) {
            return netWorkHandler
        }
        return null
    }

    private fun buildClient(l: Long): OkHttpClient {
        return if (l > 0 && l != 60000L) {
            okHttpClient.newBuilder()
                .connectTimeout(l, TimeUnit.MILLISECONDS)
                .readTimeout(l, TimeUnit.MILLISECONDS)
                .writeTimeout(l, TimeUnit.MILLISECONDS)
                .build()
        } else {
            okHttpClient
        }
    }

    /**
     * Cancelling makes OkHttp call UploadCallback.onFailure, which normally reports abort; an
     * unknown taskId does nothing.
     */
    fun cancelTask(taskId: String) {
        requests[taskId]?.cancel()
        requests.remove(taskId)
    }

    /**
     * Shared end point for direct and delegated uploads. The headers event and the success
     * callback are posted to handler in that order. Any status code, including 4xx or 5xx, is
     * reported as success with statusCode set, and a JSONException while building the result posts
     * a plain failure instead.
     */
    internal fun sendResponseResult(
        statusCode: Int,
        data: String?,
        headers: Map<String, List<String>>,
        taskId: String?,
        callback: ICallback
    ) {
        try {

            val jsonHeaderAndCookies = HeaderConverter.toJsonHeaders(headers)
            val headerJson = jsonHeaderAndCookies.headers
            val cookies = jsonHeaderAndCookies.cookies

            handler.post {
                val headersObj = JSONObject()
                    .put("statusCode", statusCode)
                    .put("taskId", taskId)
                    .put("header", headerJson)
                    .put("cookies", cookies)

                host.sendToServiceJSBridge(
                    "onTaskHeadersReceived",
                    headersObj.toString(),
                    0,
                    null
                )
            }
            val responseObj = JSONObject()
                .put("header", headerJson)
                .put("cookies", cookies)
                .put("statusCode", statusCode)
                .put("data", data ?: "")

            handler.post(UploadSuccessRunnable(callback, responseObj))
        } catch (exception: JSONException) {
            FLog.e("UploadModule", "uploadFile assemble result exception!")
            handler.post(UploadFailRunnable(callback))
        }

    }

    /**
     * Cancels and forgets every outstanding direct upload; delegated uploads are never stored in
     * requests.
     */
    override fun onDestroy() {
        requests.values.forEach {
            it.cancel()
        }
        requests.clear()
    }

}
