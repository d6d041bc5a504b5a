package com.syvonix.lib.applet.api.network

import android.text.TextUtils
import android.webkit.URLUtil
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.api.illegalDomain
import com.syvonix.lib.applet.api.unknownHost
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.appletdir.AppletUsrDirProvider
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.ignoreCertAuth
import com.syvonix.lib.applet.utils.FileUtils2
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.sdk.api.DelegateResult
import com.syvonix.lib.applet.sdk.api.IAppletNetWorkRequestHandler
import com.syvonix.lib.applet.sdk.api.NetWorkAPI
import com.syvonix.lib.applet.utils.HashUtil2
import com.syvonix.lib.applet.utils.JsonFileLoader
import com.syvonix.lib.applet.utils.MainThreadHandler
import com.ixtavio.cmn.utils.MapUtils
import com.syvonix.lib.applet.utils.NetworkUtils
import com.syvonix.lib.applet.utils.OkHttpConfigurer
import com.syvonix.lib.applet.utils.ProgressHelper
import com.syvonix.lib.applet.utils.ProgressListener
import com.syvonix.lib.applet.utils.AppUtils
import com.syvonix.lib.applet.utils.StreamUtils
import com.syvonix.lib.applet.stetho.StethoInterceptor
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionPool
import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * Holds the Host that supplies activity, configs, domain checker, HTTP client and the JS bridge
 * every event and result is sent through.
 */
class DownloadModuleHandler(

    private val host: Host

) {

    /**
     * Running calls keyed by taskId, or by a millisecond timestamp when taskId is empty; entries
     * are removed when a call finishes, fails or is cancelled, and the progress listener stops
     * reporting once its key is gone.
     */
    private val requests: ConcurrentHashMap<String, Call> = ConcurrentHashMap()

    /**
     * Built on first access from the host's activity and appConfig; supplies the write directory
     * for downloads without a filePath.
     */
    private val tempDirProvider: AppletTempDirProvider by lazy {
        AppletTempDirProvider.createByAppConfig(
            host.activity,
            host.appConfig
        )
    }

    private val usrDirProvider: AppletUsrDirProvider by lazy {
        AppletUsrDirProvider.createByAppConfig(
            host.activity,
            host.appConfig
        )
    }

    /**
     * Validates in order (filePath prefix, target dir, delegated handler, url, domain) and returns
     * after the first failure; with no delegate the work runs asynchronously and the callback is
     * always invoked on the main thread.
     */
    fun download(event: String, param: JSONObject, callback: ICallback) {
        val finAppConfig = host.finAppConfig
        val finAppInfo = host.finAppInfo
        //download fs api
        val finFileUri: String = param.optString("filePath")
        if (!finFileUri.isNullOrEmpty() && !finFileUri.startsWith("finfile://usr/")) {
            fail(callback, "permission denied, open $finFileUri")
            return
        }
        val taskId: String = param.optString("taskId")
        var tempDir: String = tempDirProvider.dirForWrite.absolutePath
        if (!finFileUri.isNullOrEmpty()) {
            tempDir = usrDirProvider.dirForWrite.absolutePath
        }
        if (TextUtils.isEmpty(tempDir)) {
            callback.onFail()
            return
        }

        // A delegated handler takes over the whole download, so the url, timeout and domain checks
        // below never run for it.
        val handler = findDelegatedHandler(event, finAppConfig)
        if (handler != null) {
            downloadByHandler(handler, finAppInfo, param, callback, taskId, finFileUri, tempDir)
            return
        }

        val url = param.optString("url")
        if (url.isNullOrBlank()) {
            callback.onFail()
            return
        }
        var timeout = param.optLong("timeout")
        // A missing, zero or negative timeout becomes 60000 ms, applied to connect, read and write
        // alike.
        if (timeout <= 0) {
            timeout = 60 * 1000L
        }
        if (!URLUtil.isValidUrl(url)) {
            callback.onFail(apiFail(event, "Not a web url($url)"))
            return
        }
        val domains = host.finContext.domainChecker
        if (domains == null) {
            callback.onFail()
            return
        }

        val w = domains.checkDownloadDomain(url)
        if (!w.isLegal()) {
            illegalDomain(callback, event, w)
            return
        }
        val header: JSONObject? = param.optJSONObject("header")
        // Later putAll calls overwrite earlier keys, so the request's own header beats the config
        // header, which beats the default User-Agent.
        val map = mutableMapOf<String, String>("User-Agent" to RequestModuleHandler.getUserAgent())
        finAppConfig.header?.let {
            map.putAll(it)
        }
        map.putAll(JsonFileLoader.toMap(header))
        // 请求头中没有 Referer 时补上 referer 字段
        val referer = AppUtils.getReferer(finAppInfo)
        if (!MapUtils.containsKey(map, "Referer") && referer.isNotEmpty()) {
            map["Referer"] = referer
        }
        val enableProfile = param.optBoolean("enableProfile", true)
        // When enabled, the same ParamsProvider is attached as the event listener and later asked
        // for the profile map sent with the result.
        val profile: ParamsProvider? = if (enableProfile) {
            ParamsProvider()
        } else {
            null
        }

        val request = Request.Builder()
            .headers(Headers.of(map))
            .url(url)
            .build()

        val clientBuilder = host.finContext.okHttpUtil.okHttpClient.newBuilder()

        // Runs on the download thread for every chunk read; its state is per call because a new
        // listener is made for each download.
        val listener = object : ProgressListener {
            private var lastProgressTime: Long = 0
            override fun onProgress(
                bytesRead: Long,
                contentLength: Long,
                done: Boolean
            ) {
                // Updates less than 200 ms apart are dropped unless done is true, so the final
                // update always passes.
                if (System.currentTimeMillis() - lastProgressTime < 200 && !done)
                    return
                lastProgressTime = System.currentTimeMillis()
                // Skips updates after cancelTask or completion; since the check uses taskId rather
                // than key, an empty taskId means no progress events are sent.
                if (!requests.containsKey(taskId)) {
                    return
                }
                val data = mutableMapOf<String, Any?>("taskId" to taskId)
                // Example: 512 of 2048 bytes gives 25; a zero length divides by 1, and an unknown
                // length of -1 gives a negative value that the next line clamps to 0.
                val progress = bytesRead * 100 / (if (contentLength != 0L) contentLength else 1)
                data["progress"] = if (progress < 0) 0 else progress
                data["totalBytesWritten"] = bytesRead
                data["totalBytesExpectedToWrite"] = if (contentLength < 0) 0 else contentLength
                host.sendToServiceJSBridge("onTaskProgressUpdate", gSon.toJson(data), 0, null)
            }
        }
        val okHttpClient =
            ProgressHelper.addProgressListener(clientBuilder, listener)
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(StethoInterceptor()).let {
                    OkHttpConfigurer.configure(it, finAppConfig, NetWorkAPI.DownloadFile)
            }
            .also { builder ->
                if (finAppConfig.isIgnoreWebviewCertAuth) {
                    builder.ignoreCertAuth()
                }
            }.also {
                // A fresh pool with one idle connection kept for five minutes stops this call from
                // reusing connections from the shared client's pool.
                if (enableProfile) {
                    it.eventListener(profile!!)
                    it.connectionPool(
                        ConnectionPool(
                            1,
                            5,
                            TimeUnit.MINUTES
                        )
                    )
                }
            }.build()


        val call = okHttpClient.newCall(request)
        // The same key must be used to remove the entry in both callbacks so the map does not keep
        // finished calls.
        val key = if (!taskId.isNullOrEmpty()) taskId else System.currentTimeMillis().toString()
        requests[key] = call
        // Both callbacks run on an OkHttp worker thread; results are posted to the main thread,
        // while the map entry is removed on the worker thread.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                MainThreadHandler.getHandler().post {
                    // UnknownHostException is checked before cancellation, so a cancelled call
                    // that failed on DNS still reports an unknown host rather than "abort".
                    when (e) {
                        is UnknownHostException -> {
                            unknownHost(callback, "downloadFile:fail download fail:")
                        }
                        else -> {
                            // A call stopped by cancelTask or cancelAll lands here and is reported
                            // as "abort".
                            if (call.isCanceled) {
                                fail(callback, "abort")
                            } else {
                                when (e) {
                                    is SocketTimeoutException -> {
                                        fail(callback, "fail:time out")
                                    }
                                    is SSLPeerUnverifiedException -> {
                                        callback.onFail(
                                            apiFail(
                                                event,
                                                e
                                            )
                                        )
                                    }
                                    else -> {
                                        fail(callback, e.message ?: "")
                                    }
                                }
                            }
                        }
                    }
                    FLog.e("DownloadModuleHandler", "download onFailure : ${e.localizedMessage}")
                }
                requests.remove(key)
            }

            // The status code is not checked, so an error response body is saved and reported as a
            // result like any other.
            override fun onResponse(call: Call, response: Response) {
                val statusCode = response.code()
                val defHeaders =
                    with(HeaderConverter) { response.headers().toMapHeaders() }
                val headers = HeaderConverter.toJsonHeaders(defHeaders)
                // Headers are sent to the JS side before the body is read, so they arrive ahead of
                // the final progress and the result.
                dispatchHeaders(statusCode, headers, taskId)
                var `is` : InputStream? = null
                var fos: FileOutputStream? = null
                var toFile: File? = null
                try {
                    val extName: String = NetworkUtils.getExtName(response)
                    val tempPath = makeTempPath(extName, finFileUri)
                    // May throw IOException when filePath points outside the target directory; the
                    // catch below then turns that into a failed result.
                    toFile = resolveInDir(tempDir, tempPath)
                    toFile.parentFile?.mkdirs()
                    `is` = response.body()!!.byteStream()
                    fos = FileOutputStream(toFile)
                    val temp = ByteArray(4096)
                    var l: Int
                    // Copies in 4096-byte chunks until read returns -1.
                    while (`is`!!.read(temp).also { l = it } >= 0) {
                        fos.write(temp, 0, l)
                    }
                    fos.flush()
                } catch (e: IOException) {
                    // Clearing toFile makes buildFileUri return null, which makes enqueueResult
                    // call onFail; a partly written file is left on disk.
                    toFile = null
                } finally {
                    // Runs on success and failure alike so the stream, file and response body are
                    // always closed.
                    StreamUtils.close(`is`, fos)
                    response.body()?.close()
                }
                val paramsData = if (enableProfile && profile != null) {
                    profile.provideParams(host.activity)
                } else {
                    null
                }
                val temFilePath = buildFileUri(toFile, finFileUri)
                enqueueResult(
                    temFilePath,
                    statusCode,
                    finFileUri,
                    paramsData,
                    headers,
                    callback
                )
                requests.remove(key)
            }
        })
    }

    private fun dispatchHeaders(
        statusCode: Int,
        headers: ParsedHeaders,
        taskId: String
    ) {
        // Converts nothing itself: it forwards the ParsedHeaders fields on the main thread as an
        // "onTaskHeadersReceived" event tagged with taskId.
        val headerJson = headers.headers
        val cookies = headers.cookies
        MainThreadHandler.getHandler().post {
            val data = JSONObject().put("statusCode", statusCode)
                .put("taskId", taskId)
                .put("header", headerJson)
                .put("cookies", cookies)
                .toString()
            host.sendToServiceJSBridge("onTaskHeadersReceived", data, 0, null)
        }
    }

    private fun downloadByHandler(
        handler: IAppletNetWorkRequestHandler,
        info: FinAppInfo,
        param: JSONObject,
        callback: ICallback,
        taskId: String,
        filePath: String,
        tempDir: String
    ) {
        handler.getDownloadFileResult(
            info,
            param,
            object : IAppletNetWorkRequestHandler.ResultDispatchCallback {
                override fun dispatchResult(
                    delegateResult: DelegateResult,
                    statusCode: Int,
                    tempFilePath: String?,
                    headers: Map<String, List<String>>?,
                    errMsg: String?
                ) {
                    // Any result other than SUCCESS ends the task with the handler's message, or
                    // an empty one.
                    if (delegateResult != DelegateResult.SUCCESS) {
                        fail(callback, errMsg ?: "")
                        return
                    }
                    if (!tempFilePath.isNullOrEmpty()) {
                        try {
                            val fileFrom = File(tempFilePath)
                            if (fileFrom.exists() && fileFrom.isFile) {
                                // Missing headers are treated as an empty map so the headers event
                                // is still sent.
                                val i2 = HeaderConverter.toJsonHeaders(headers ?: emptyMap())
                                dispatchHeaders(statusCode, i2, taskId)
                                val extName: String = FileUtils2.getFileExtension(fileFrom.name)
                                val toFilePath = makeTempPath(extName, filePath)
                                val fileTo = resolveInDir(tempDir, toFilePath)
                                // Overwrites any existing file at the destination; a resolveInDir
                                // or copy failure is caught below and reported with its message.
                                fileFrom.copyTo(fileTo, true)
                                val temFilePath = buildFileUri(fileTo, filePath)
                                enqueueResult(
                                    temFilePath,
                                    statusCode,
                                    filePath,
                                    null,
                                    i2,
                                    callback
                                )
                            } else {
                                fail(callback, "downloadFile is not exists")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            fail(callback, e.message ?: "")
                        }
                        return
                    }
                    fail(callback, "downloadFile path is not empty")
                }
            },
            object : IAppletNetWorkRequestHandler.ProgressDispatchCallback {
                // Progress maps from the handler are forwarded unchanged and not throttled, unlike
                // the direct download's listener.
                override fun dispatchProgress(progressInfo: Map<String, Any?>) {
                    MainThreadHandler.getHandler().post {
                        host.sendToServiceJSBridge(
                            "onTaskProgressUpdate",
                            gSon.toJson(progressInfo),
                            0,
                            null
                        )
                    }
                }
            })
    }

    /**
     * Posts to the main thread; a blank or null tempFilePath, which comes from a failed save, ends
     * in onFail.
     */
    private fun enqueueResult(
        tempFilePath: String?,
        statusCode: Int,
        filePath: String?,
        profile: Map<String, Any>?,
        headers: ParsedHeaders,
        callback: ICallback
    ) {
        MainThreadHandler.getHandler().post {
            if (!tempFilePath.isNullOrBlank()) {
                val obj = JSONObject()
                try {
                    obj.put("statusCode", statusCode)
                    obj.put("header", headers.headers)
                    obj.put("cookies", headers.cookies)
                    // A caller-chosen path is echoed as filePath; otherwise the generated URI is
                    // returned as tempFilePath, never both.
                    if (!filePath.isNullOrEmpty()) {
                        obj.put("filePath", filePath)
                    } else {
                        obj.put("tempFilePath", tempFilePath)
                    }
                    profile?.let {
                        obj.put("profile", JSONObject(it))
                    }
                    callback.onSuccess(obj)
                    // Returning here skips the onFail below, which runs only when the path is
                    // blank or the JSON could not be built.
                    return@post
                } catch (e: JSONException) {
                    FLog.e("DownloadModuleHandler", "downloadFile assemble result exception!")
                }
            }
            callback.onFail()
        }
    }

    /**
     * With no filePath the name is "tmp_" + hash of a random UUID + extName, so repeated downloads
     * do not collide; with filePath the name is built but not used.
     */
    private fun makeTempPath(extName: String, filePath: String): String {
        val uuid: String = UUID.randomUUID().toString()
        val builder = StringBuilder()
        builder.append("tmp_")
        builder.append(HashUtil2.hash(uuid)).append(extName)
        val temFilePath = builder.toString()
        // 指定了 filePath 时使用 usr 目录下的相对路径
        return if (filePath.isNotEmpty()) filePath.substringAfter("finfile://usr/") else temFilePath
    }

    /**
     * Rejects any relative path whose canonical form leaves dir, such as "../x"; a path that
     * resolves to dir itself also fails because the prefix check needs a trailing separator.
     */
    private fun resolveInDir(dir: String, relativePath: String): File {
        val base = File(dir).canonicalFile
        val canonical = File(base, relativePath).canonicalFile
        if (!canonical.path.startsWith(base.path + File.separator)) {
            throw IOException("permission denied, open $relativePath")
        }
        // Returns the uncanonicalised File, which points at the same location the check just
        // approved.
        return File(dir, relativePath)
    }

    private fun buildFileUri(toFile: File?, finFileUri: String?): String? {
        return if (toFile != null && toFile.exists()) {
            val builder = StringBuilder()
            builder.append("finfile://")
            builder.append(toFile.name)
            val temFilePath = builder.toString()
            if (finFileUri != null && finFileUri.isNotEmpty()) finFileUri else temFilePath
        } else {
            null
        }
    }

    /**
     * Loads the handler class named in the config on every call, and uses it only for the
     * "downloadFile" event when it claims the DownloadFile API.
     */
    private fun findDelegatedHandler(
        event: String,
        config: FinAppConfig
    ): IAppletNetWorkRequestHandler? {
        val handler: IAppletNetWorkRequestHandler? =
            NetworkRequestLoader.loadRequestHandler(config.netWorkRequestHandlerClass)
        if (event == "downloadFile" && handler != null &&
            handler.isAPIDelegated(
                IAppletNetWorkRequestHandler.DelegateNetWorkAPI.DownloadFile
            )
        ) {
            return handler
        }
        return null
    }

    /**
     * Cancelling makes the call finish through onFailure with "abort"; removing the key first also
     * silences its progress listener, and an unknown taskId does nothing.
     */
    fun cancelTask(taskId: String) {
        val item = requests[taskId]
        item?.cancel()
        requests.remove(taskId)
    }

    /**
     * Cancels every running call, then empties the map so later progress updates are dropped.
     */
    fun cancelAll() {
        for (item in requests.values) {
            item.cancel()
        }
        requests.clear()
    }
}
