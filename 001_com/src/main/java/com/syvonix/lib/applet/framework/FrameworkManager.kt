/*
 * Resolves which runtime framework a store or applet needs, downloads it, checks it and installs
 * it on local storage. Framework info comes from one of three sources, tried in this order: a
 * locally supplied handler class for local-interface applets, an encrypted API, or the plain API.
 * Valid info then goes through prepareFramework, which runs CheckUpdateLambda in the background
 * and hands its outcome to DownloadLambda. The download follows one of two paths. A streamed
 * package is hashed and fed to the SDK core's decompressor as it arrives; a zip archive is written
 * to disk, MD5-checked and installed through FrameworkStore. Every path ends in exactly one
 * onSuccess or onError on the caller's callback, and failures for "release" applets are also
 * written to eventRecorder.
 */
package com.syvonix.lib.applet.framework

import android.app.Application
import com.syvonix.finclip.sdkcore.manager.FinClipSDKCoreManager
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.converter.LocalHandlerLoader
import com.syvonix.lib.applet.db.entity.FinApplet
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import com.syvonix.lib.applet.main.event.FinAppletEventCallback
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.eventRecorder
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.addHttpLoggingInterceptor
import com.syvonix.lib.applet.modules.ext.sslSocketCompat
import com.syvonix.lib.applet.modules.ext.getLocalResString
import com.syvonix.lib.applet.modules.ext.nullToEmpty
import com.syvonix.lib.applet.modules.ext.runAsync
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.store.FinAppletType
import com.syvonix.lib.applet.request.dedup.FinRequest
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.EncryptInfo
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.sdk.api.ILocalInterfaceAppletHandler
import com.syvonix.lib.applet.sdk.api.request.IFinAppletRequest
import com.syvonix.lib.applet.sdk.api.request.LocalInterfaceFinAppletRequest
import com.syvonix.lib.applet.sdk.model.FetchFrameworkInfo
import com.syvonix.lib.applet.network.api.AppletApiProvider
import com.syvonix.lib.applet.core.ftpkg.CoreInitializer
import com.syvonix.lib.applet.utils.AppDirUtils
import com.syvonix.lib.applet.utils.AppUtils
import com.syvonix.lib.applet.utils.FileUtils2
import com.syvonix.lib.applet.utils.IoUtils
import com.syvonix.lib.applet.R

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.nio.channels.FileLock
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * 框架管理类
 */
class FrameworkManager(val application: Application,
                       private val finAppConfig: FinAppConfig,
                       val statsReporter: FinAppletEventCallback? = null) {

    private companion object {
        /**
         * Tag used for every FLog call in this class, except the Retrofit callbacks, which log
         * under "RestUtil".
         */
        private const val TAG = "FrameworkManager"
    }

    /**
     * Built on first use, so the client only exists once a download is started through
     * downloadAndUnzipFramework. It waits up to 100 seconds each to connect, read and write, logs
     * HTTP traffic only when the app config is in debug mode, and applies the sslSocketCompat
     * extension to the builder.
     */
    private val client: OkHttpClient by lazy {

        val clientBuilder = OkHttpClient.Builder()
                .connectTimeout(100.toLong(), TimeUnit.SECONDS)
                .readTimeout(100.toLong(), TimeUnit.SECONDS)
                .writeTimeout(100.toLong(), TimeUnit.SECONDS)

        clientBuilder
                .addHttpLoggingInterceptor(finAppConfig.isDebugMode)
                .sslSocketCompat()
                .build()
    }

    /**
     * 加载框架
     *
     * @param finStoreConfig FinStore配置
     * @param callback 加载框架回调
     */
    fun loadFramework(finStoreConfig: FinStoreConfig,
                      callback: FinSimpleCallback<FrameworkInfo>?) {
        // Store-level load with no applet context. Every applet field is empty, zero or false, so
        // the request takes the plain or encrypted API branch, never the local-handler one.
        // Because appletType is "", any failure report is dropped inside reportFrameworkEvent,
        // which only records "release" applets.
        fetchFrameworkInfo(
                finStoreConfig,
                false,
                "",
                "",
                0,
                "",
                false,
                "",
                "",
                false,
                null,
                callback)
    }

    /**
     * 加载本地缓存的框架
     *
     * @param finStoreConfig FinStore配置
     * @param callback 加载框架回调
     */
    fun loadCachedFramework(finStoreConfig: FinStoreConfig,
                            callback: FinSimpleCallback<FrameworkInfo>? = null) {
        // Framework info saved by an earlier successful stream install is looked up by store name
        // alone, not by version.
        val storeName = finStoreConfig.storeName
        val frameworkInfo = FrameworkStore.loadFrameworkInfo(application, storeName)
        if (frameworkInfo != null) {
            // A cached hit answers at once and skips both the network and any check that the
            // framework files still exist.
            callback?.onSuccess(frameworkInfo)
        } else {
            // With nothing cached, falls back to a full fetch and download, which saves fresh info
            // on the streamed path.
            loadFramework(finStoreConfig, callback)
        }
    }

    /**
     * 获取小程序运行依赖的框架
     *
     * @param finApplet 小程序信息
     * @param finStoreConfig FinStore配置
     * @param isOnlineApplet true线上小程序，false离线小程序
     * @param extraData 额外的数据，开发者可以传自定义数据
     */
    fun loadFrameworkForApplet(finApplet: FinApplet,
                               finStoreConfig: FinStoreConfig,
                               isOnlineApplet: Boolean,
                               extraData: Map<String, Any>? = null,
                               onSuccess: (frameworkInfo: FrameworkInfo) -> Unit,
                               onFailure: (error: String, code: Int) -> Unit) {
        // A null inGrayRelease counts as false, and null strings become "". The two lambdas are
        // wrapped in FrameworkInfoCallback2 so that this path shares the FinSimpleCallback flow
        // with loadFramework.
        fetchFrameworkInfo(
                finStoreConfig,
                finApplet.isLocalInterfaceApplet,
                finApplet.id.nullToEmpty(),
                finApplet.version.nullToEmpty(),
                finApplet.sequence,
                finApplet.appletType.nullToEmpty(),
                finApplet.inGrayRelease == true,
                finApplet.groupId.nullToEmpty(),
                finApplet.frameworkVersion.nullToEmpty(),
                isOnlineApplet,
                extraData,
                FrameworkInfoCallback2(onSuccess, onFailure)
        )
    }

    /**
     * 获取框架依赖
     *
     * @param finStoreConfig FinStore配置
     */
    private fun fetchFrameworkInfo(finStoreConfig: FinStoreConfig,
                                   isLocalInterfaceApplet: Boolean,
                                   appletId: String,
                                   appletVersion: String,
                                   appletSequence: Int,
                                   appletType: String,
                                   inGrayRelease: Boolean,
                                   appGroupId: String,
                                   frameworkVersion: String,
                                   isOnlineApplet: Boolean,
                                   extraData: Map<String, Any>?,
                                   callback: FinSimpleCallback<FrameworkInfo>?) {

        // Used both as the base of the local-interface request and to rebuild the endpoint URL
        // that handleError reports.
        val apiServer = finStoreConfig.apiServer

        // Local validator shared by all three fetch branches. Example: version "1.0" with downUrl
        // and ftpkgUrl both blank fails with code 12015. Either URL alone is enough to go on, and
        // a null or blank version fails first with 12016.
        fun loadFramework(frameworkInfo: FrameworkInfo?) {
            if (frameworkInfo == null || frameworkInfo.version.isNullOrBlank()) {
                callback?.onError(
                    12016,
                    application.getLocalResString(R.string.fin_applet_framework_version_invalid)
                )
            } else if (frameworkInfo.downUrl.isNullOrBlank() &&
                    frameworkInfo.ftpkgUrl.isNullOrBlank()
            ) {
                callback?.onError(
                    12015,
                    application.getLocalResString(R.string.fin_applet_framework_link_invalid)
                )
            } else {
                loadFrameworkWithFlags(
                    finStoreConfig,
                    isLocalInterfaceApplet,
                    frameworkInfo,
                    appletId,
                    appletVersion,
                    appletSequence,
                    appletType,
                    inGrayRelease,
                    appGroupId,
                    isOnlineApplet,
                    extraData,
                    callback
                )
            }
        }

        // Starts from code 12004 and the generic "framework info failed" text. When the server
        // sent an ApiError, both are replaced by the translated code and message. The callback
        // fires before the event is reported.
        fun handleError(t: Throwable, apiError: ApiError?, useEncryptedApi: Boolean) {
            FLog.e(TAG, "getFramework error", t)
            var errorCode = 12004
            var errorMessage = application.getLocalResString(R.string.fin_applet_framework_info_failed)
            if (apiError != null) {
                apiError.translateSpecificError(errorCode, errorMessage, application).let {
                    errorCode = it.getErrorLocalCode(application)
                    errorMessage = it.getErrorMsg(application)
                }
            }
            callback?.onError(errorCode, errorMessage)

            val path = if (useEncryptedApi) "/api/v2/mop/" else "/api/v1/mop/"
            val url = apiServer + path + "runtime/latest-basic-pack"
            reportFrameworkEvent(
                finStoreConfig, appletId, appGroupId, appletSequence,
                appletType, inGrayRelease,
                "", frameworkVersion, url, t.message.nullToEmpty()
            )
        }

        // Fires before the branch choice, so it is also sent when the local handler cannot be
        // loaded. That case then reports an error but never a matching "done" event.
        statsReporter?.onEvent("get_framework_info_start", isOnlineApplet)

        // Local-interface applets get their framework info from a host-supplied handler class
        // named in FinAppConfig instead of from the server.
        if (isLocalInterfaceApplet) {
            val localInterfaceAppletHandler: ILocalInterfaceAppletHandler? =
                LocalHandlerLoader.loadHandler(finAppConfig.localInterfaceAppletHandlerClass)
            // Without a handler the request stops with code 13021, and reportFrameworkEvent is not
            // called.
            if (localInterfaceAppletHandler == null) {
                callback?.onError(
                    13021,
                    application.getLocalResString(R.string.fin_applet_error_code_local_interface_applet_handler_is_null)
                )
            } else {
                val request: LocalInterfaceFinAppletRequest = IFinAppletRequest.fromLocalInterface(apiServer, appletId)
                // A blank type leaves the request's app type unset instead of passing "" to
                // FinAppletType.parse.
                if (!appletType.isNullOrBlank()) {
                    request.setAppType(FinAppletType.parse(appletType))
                }
                request.setExtraData(extraData)
                localInterfaceAppletHandler.getFrameworkInfo(application, request, object : FinSimpleCallback<FetchFrameworkInfo>() {
                    override fun onSuccess(data: FetchFrameworkInfo) {
                        statsReporter?.onEvent("get_framework_info_done", isOnlineApplet)
                        
                        // Only the version, the two URLs and the two checksums are copied across;
                        // every other FrameworkInfo field keeps its default, including sequence,
                        // which later goes into the archive path.
                        val info = FrameworkInfo(
                            version = data.version,
                            downUrl = data.downUrl,
                            downMd5 = data.downMd5,
                            ftpkgUrl = data.ftpkgUrl,
                            ftpkgSha256 = data.ftpkgSha256
                        )
                        loadFramework(info)
                    }

                    // The handler's code and message are passed through untouched. handleError is
                    // bypassed, so no translation and no event report happen here.
                    override fun onError(code: Int, error: String?) {
                        FLog.d(TAG, "getFramework fail code:$code error:$error")
                        callback?.onError(code, error)
                    }

                })
            }
        } else if (finStoreConfig.encryptServerData) {
            // A fresh random id goes into the request. The decrypted reply must echo it as uuid,
            // which ties the answer to this exact call and rejects a replayed or mismatched
            // payload.
            val requestId = UUID.randomUUID().toString()
            val service = AppletApiProvider.getEncryptedAppletApi()
            // The whole store config is sent as JSON; the server reads it to pick the framework
            // for this store.
            val storeConfig = gSon.toJson(finStoreConfig)
            service.encryptedFrameworkRequest(storeConfig, "",
                    appGroupId, null, "2.46.13-alpha20251104v02", 0, requestId, null)
                .enqueue(object : retrofit2.Callback<ApiResponse<EncryptInfo<FrameworkInfo>>> {
                    override fun onResponse(call: retrofit2.Call<ApiResponse<EncryptInfo<FrameworkInfo>>>, response: retrofit2.Response<ApiResponse<EncryptInfo<FrameworkInfo>>>) {
                        if (response.isSuccessful) {
                            // An unchecked cast: a successful response with an empty body throws
                            // here, inside the Retrofit callback.
                            val frameworkInfo = response.body() as ApiResponse<EncryptInfo<FrameworkInfo>>
                            statsReporter?.onEvent("get_framework_info_done", isOnlineApplet)
                            // Decrypts with the store's sdkSecret. A null data field or a failed
                            // decryption both end up as a null decryptInfo.
                            val decryptInfo = frameworkInfo.data?.decryptInfo(finStoreConfig.sdkSecret, FrameworkInfo::class.java)
                            // Both a failed decryption and a uuid mismatch are reported as the
                            // same code, 12007.
                            if (decryptInfo != null && decryptInfo.uuid == requestId) {
                                loadFramework(decryptInfo.data)
                            } else {
                                callback?.onError(
                                    12007,
                                    application.getLocalResString(R.string.fin_applet_error_code_framework_info_decrypt_failed)
                                )
                            }
                        } else {
                            FLog.d("RestUtil", "response is not successful:$response")
                            // Prefers the server's errorMsg. When that is blank it falls back to
                            // the raw bodyError text, which becomes the Throwable message that
                            // handleError logs and reports.
                            val apiError = ApiError.convert(response)
                            val message = if (apiError.errorMsg.isNullOrBlank()) {
                                apiError.bodyError
                            } else {
                                apiError.errorMsg
                            }
                            handleError(Throwable(message), apiError, true)
                        }
                    }

                    override fun onFailure(call: retrofit2.Call<ApiResponse<EncryptInfo<FrameworkInfo>>>, t: Throwable) {
                        FLog.d("RestUtil", "request onFailure:" + t.localizedMessage)
                        handleError(t, null, true)
                    }
                })
        } else {
            // Plain branch: the same request shape as the encrypted one, but with no request id
            // and an unencrypted ApiResponse.
            val storeConfig = gSon.toJson(finStoreConfig)
            val service = AppletApiProvider.getAppletApi()
            service.frameworkRequest(storeConfig, "",
                    appGroupId, null, "2.46.13-alpha20251104v02", 0, null, null)
                .enqueue(object : retrofit2.Callback<ApiResponse<FrameworkInfo>> {
                    override fun onResponse(call: retrofit2.Call<ApiResponse<FrameworkInfo>>,
                                            response: retrofit2.Response<ApiResponse<FrameworkInfo>>) {
                        if (response.isSuccessful) {
                            val frameworkInfo = response.body() as ApiResponse<FrameworkInfo>
                            statsReporter?.onEvent("get_framework_info_done", isOnlineApplet)
                            // A success response whose data is null still reaches the validator
                            // and fails there with 12016.
                            loadFramework(frameworkInfo.data)
                        } else {
                            FLog.d("RestUtil", "response is not successful:$response")
                            val apiError = ApiError.convert(response)
                            val message = if (apiError.errorMsg.isNullOrBlank()) {
                                apiError.bodyError
                            } else {
                                apiError.errorMsg
                            }
                            handleError(Throwable(message), apiError, false)
                        }
                    }

                    override fun onFailure(call: retrofit2.Call<ApiResponse<FrameworkInfo>>, t: Throwable) {
                        FLog.d("RestUtil", "request onFailure:" + t.localizedMessage)
                        handleError(t, null, false)
                    }
                })
        }
    }

    /**
     * 加载框架
     *
     * @param finStoreConfig FinStore配置
     * @param frameworkInfo 框架信息
     * @param appGroupId 小程序群id
     * @param isOnlineApplet true线上小程序，false离线小程序
     * @param callback 加载框架回调
     */
    private fun loadFrameworkWithFlags(
        finStoreConfig: FinStoreConfig,
        isLocalInterfaceApplet: Boolean,
        frameworkInfo: FrameworkInfo,
        appletId: String,
        appletVersion: String,
        appletSequence: Int,
        appletType: String,
        inGrayRelease: Boolean,
        appGroupId: String,
        isOnlineApplet: Boolean,
        extraData: Map<String, Any>?,
        callback: FinSimpleCallback<FrameworkInfo>?
    ) {
        val storeName = finStoreConfig.storeName

        // A streamed package wins whenever ftpkgUrl is set, even if downUrl is also present.
        // Example: both URLs set gives useStreamLoadDownload = true.
        val ftpkgUrl = frameworkInfo.ftpkgUrl
        var useStreamLoadDownload = false
        if (!ftpkgUrl.isNullOrBlank()) {
            useStreamLoadDownload = true
        }

        // DownloadLambda receives every applet field because it decides later, from the result of
        // the local check, whether and how to download, and needs them for error reports.
        prepareFramework(
            finStoreConfig, frameworkInfo, useStreamLoadDownload, isOnlineApplet,
            DownloadLambda(
                this, callback, frameworkInfo, ftpkgUrl,
                finStoreConfig, storeName, isOnlineApplet, appGroupId, useStreamLoadDownload,
                isLocalInterfaceApplet, appletType, appletId,
                extraData, appletVersion, appletSequence,
                inGrayRelease
            )
        )
    }

    /**
     * Runs CheckUpdateLambda through runAsync, so the local check does not block the caller.
     * onComplete gets a flag saying whether the local framework could be used.
     */
    fun prepareFramework(
        finStoreConfig: FinStoreConfig,
        frameworkInfo: FrameworkInfo,
        useStreamLoadDownload: Boolean,
        isOnlineApplet: Boolean,
        onComplete: (loadLocalSuccess: Boolean) -> Unit
    ) {
        runAsync(task = CheckUpdateLambda(
            this, finStoreConfig, frameworkInfo,
            onComplete, useStreamLoadDownload, isOnlineApplet
        ))
    }

    /**
     * Download path for local-interface applets. The host handler writes the zip into the same
     * archive path the HTTP download would use, and this class then verifies and installs it.
     */
    fun downloadLocalInterfaceFramework(
        finStoreConfig: FinStoreConfig,
        frameworkInfo: FrameworkInfo,
        appletType: String,
        appletId: String,
        extraData: Map<String, Any>?,
        isOnlineApplet: Boolean,
        callback: FinSimpleCallback<FrameworkInfo>
    ) {
        val localInterfaceAppletHandler: ILocalInterfaceAppletHandler? =
            LocalHandlerLoader.loadHandler(finAppConfig.localInterfaceAppletHandlerClass)
        if (localInterfaceAppletHandler == null) {
            val context = AppUtils.getAppContext()
            // When no app context is available, falls back to a fixed English message; the code
            // stays 13021.
            val message = context?.getString(R.string.fin_applet_error_code_local_interface_applet_handler_is_null)
                ?: "LocalInterfaceAppletHandler object not set"
            callback.onError(13021, message)
            return
        }
        val request: LocalInterfaceFinAppletRequest =
            IFinAppletRequest.fromLocalInterface(finStoreConfig.apiServer, appletId)
        if (!appletType.isNullOrBlank()) {
            request.setAppType(FinAppletType.parse(appletType))
        }
        request.setExtraData(extraData)
        
        // The ftpkg fields are sent empty, so the handler is only asked for the zip archive, never
        // the streamed package.
        val fetchFrameworkInfo = FetchFrameworkInfo(
            frameworkInfo.version,
            frameworkInfo.downUrl.nullToEmpty(),
            frameworkInfo.downMd5.nullToEmpty(),
            "",
            ""
        )
        
        // The archive path depends on store, version and sequence, so different sequences of one
        // version do not overwrite each other.
        val archiveFile = AppDirUtils.archiveFile(
            application, finStoreConfig.storeName, frameworkInfo.version, frameworkInfo.sequence
        )
        // Read once before the async call. An empty value later turns the MD5 check off.
        val downMd5 = frameworkInfo.downMd5.nullToEmpty()
        
        localInterfaceAppletHandler.downloadFramework(
            application, 
            request, 
            fetchFrameworkInfo, 
            archiveFile,
            object : FinSimpleCallback<String>() {
                // The handler passes back a password string with success.
                override fun onSuccess(password: String?) {
                    // A missing file reports length 0, so "handler said success but wrote nothing"
                    // ends here with code 10010.
                    if (archiveFile.length() <= 0) {
                        FLog.e(TAG, "downloadAndUnzipLocalInterfaceFramework fail! length:${archiveFile.length()}")
                        archiveFile.delete()
                        callback.onError(
                            10010,
                            application.getLocalResString(R.string.fat_file_not_exist)
                        )
                        return
                    }

                    // Only checked when the framework info carries an MD5. A mismatch deletes the
                    // archive so that a corrupt file is not reused later.
                    if (downMd5.isNotEmpty()) {
                        val archiveFileMd5 = FileUtils2.getFileMd5(archiveFile)
                        if (archiveFileMd5 != downMd5) {
                            FLog.e(TAG, "downloadAndUnzipLocalInterfaceFramework fail! " +
                                "archiveFileMd5:$archiveFileMd5 downMd5:$downMd5")
                            archiveFile.delete()
                            callback.onError(
                                12020,
                                application.getLocalResString(R.string.fin_applet_framework_md5_failed)
                            )
                            return
                        }
                    }
                    
                    // The handler's password is stored on frameworkInfo before that object is
                    // handed to unzipFramework and on to FrameworkStore.installArchive.
                    frameworkInfo.password = password
                    unzipFramework(finStoreConfig, frameworkInfo, archiveFile, isOnlineApplet, callback)
                }

                // Removes any partial archive the handler may have left before passing its error
                // through.
                override fun onError(code: Int, error: String?) {
                    FLog.d(TAG, "downloadAndUnzipLocalInterfaceFramework fail code:$code error:$error")
                    archiveFile.delete()
                    callback.onError(code, error)
                }
            }
        )
    }

    fun downloadAndUnzipFramework(
        finStoreConfig: FinStoreConfig,
        frameworkInfo: FrameworkInfo,
        url: String,
        appletId: String,
        appGroupId: String,
        appletSequence: Int,
        appletType: String,
        inGrayRelease: Boolean,
        frameworkVersion: String,
        useStreamLoadDownload: Boolean,
        isOnlineApplet: Boolean,
        request: FinRequest<*>,
        callback: FinSimpleCallback<FrameworkInfo>
    ) {
        // The try only covers building and queuing the call; failures during the transfer arrive
        // through onFailure instead.
        try {
            val version = frameworkInfo.version
            // FinRequest supplies the prepared OkHttp request; this method does not build the URL
            // itself.
            client.newCall(request.request)
            .enqueue(object : Callback {
                override
                fun onResponse(call: Call, response: Response) {
                    val statusCode = response.code()
                    FLog.d(TAG, "downloadAndUnzipFramework statusCode:$statusCode")

                    // Only an exact 200 counts as success; any other status, including other 2xx
                    // codes, goes to the error branch.
                    if (statusCode == 200) {
                        // The lock key is the target path string, and intern() makes equal paths
                        // share one String object. Two downloads of the same version and store
                        // therefore lock on the same monitor, while streamed and zip targets lock
                        // separately.
                        val keyName = (if (useStreamLoadDownload) {
                            AppDirUtils.streamArchivePath(application, finStoreConfig.storeName, version)
                        } else {
                            AppDirUtils.archivePath(
                                application, finStoreConfig.storeName,
                                frameworkInfo.version, frameworkInfo.sequence
                            )
                        }).intern()
                        // Serializes writers of the same target inside this process. The FileLock
                        // taken in each download method guards against other processes.
                        synchronized(keyName) {
                            if (useStreamLoadDownload) {
                                downloadAndUnzipStreamFramework(
                                    finStoreConfig, frameworkInfo, response, version, isOnlineApplet, callback
                                )
                            } else {
                                downloadAndUnzipFileFramework(
                                    finStoreConfig, frameworkInfo, response, isOnlineApplet, callback
                                )
                            }
                        }
                    } else {
                        // Starts from 12023. translateSpecificError may replace both code and
                        // message from the error body of the response.
                        val errorCode = 12023
                        val errorMessage =
                            application.getLocalResString(R.string.fin_applet_error_code_download_framework_file_failed)
                        val apiError = ApiError.convert(response).translateSpecificError(
                            errorCode, errorMessage, application
                        )
                        val message = apiError.getErrorMsg(application)

                        FLog.e(
                            TAG,
                            "downloadAndUnzipFramework " +
                                    apiError.getErrorMsg(application)
                        )
                        callback.onError(apiError.getErrorLocalCode(application), message)

                        // Reports the resolved version and the requested URL, but only for
                        // "release" applets.
                        reportFrameworkEvent(
                            finStoreConfig, appletId, appGroupId, appletSequence,
                            appletType, inGrayRelease,
                            version, frameworkVersion, url, message
                        )
                    }
                }

                override
                // Transport failures always use 12023 and the generic message. The IOException
                // text goes only to the log and the event report.
                fun onFailure(call: Call, e: IOException) {
                    val error = e.message.nullToEmpty()
                    FLog.d(
                        TAG,
                        "downloadAndUnzipFramework error",
                        e
                    )
                    callback.onError(
                        12023,
                        application.getLocalResString(R.string.fin_applet_error_code_download_framework_file_failed)
                    )
                    reportFrameworkEvent(
                        finStoreConfig, appletId, appGroupId, appletSequence,
                        appletType, inGrayRelease,
                        version, frameworkVersion, url, error
                    )
                }
            })
        } catch (t: Throwable) {
            t.printStackTrace()
            FLog.e(
                TAG,
                "downloadAndUnzipFramework error",
                t
            )
            callback.onError(
                12023,
                application.getLocalResString(R.string.fin_applet_error_code_download_framework_file_failed)
            )
        }
    }

    /**
     * Streams the package body into the SDK core's decompressor while computing its SHA-256, then
     * checks the result and moves the downloaded file into the framework directory. Error paths
     * delete the partial file, end in a single callback and always release the lock and the
     * decompress session.
     */
    private fun downloadAndUnzipStreamFramework(
        finStoreConfig: FinStoreConfig,
        frameworkInfo: FrameworkInfo,
        response: Response,
        version: String,
        isOnlineApplet: Boolean,
        callback: FinSimpleCallback<FrameworkInfo>
    ) {
        var downloadingFile: File? = null
        var sdkDecompressId: Long? = null
        var inputStream: InputStream? = null
        var fileAccess: RandomAccessFile? = null
        var fileLock: FileLock? = null
        val storeName = finStoreConfig.storeName

        // Stays "" when the stream fails before the digest is finished; in that case the check
        // below fails on length first.
        var sha256 = ""

        // 校验下载的文件，通过后移动到框架目录并保存框架信息
        fun checkDownloadedFile() {
            // Check order: a null or empty file gives 12023; next, when an ftpkgSha256 is expected
            // and differs from the computed hash, 12020; only then is the file moved. Example: a
            // file of 5000 bytes with a matching hash passes to the rename.
            val ftpkgSha256 = frameworkInfo.ftpkgSha256.nullToEmpty()
            if ((downloadingFile?.length() ?: 0L) <= 0) {
                FLog.e(TAG, "downloadAndUnzipStreamFramework fail! length:${downloadingFile?.length()}")
                downloadingFile?.delete()
                callback.onError(
                    12023,
                    application.getLocalResString(R.string.fin_applet_error_code_download_framework_file_failed)
                )
            } else if (ftpkgSha256.isNotEmpty() && sha256 != ftpkgSha256) {
                FLog.e(TAG, "downloadAndUnzipStreamFramework fail! " +
                    "sha256:$sha256 ftpkgSha256:$ftpkgSha256")
                downloadingFile?.delete()
                callback.onError(
                    12020,
                    application.getLocalResString(R.string.fin_applet_framework_md5_failed)
                )
            } else {
                // The target is a per-store, per-version path. An existing entry there is deleted
                // first because renameTo does not replace an existing target.
                val targetDir = AppDirUtils.frameworkDirFile(application, storeName, version)
                if (targetDir.exists()) {
                    targetDir.delete()
                }
                // The size is read before the rename, after which the old path no longer exists.
                val packageSize = downloadingFile!!.length()
                val rename = downloadingFile!!.renameTo(targetDir)
                if (rename) {
                    statsReporter?.onEvent(
                        "download_framework_done",
                        isOnlineApplet,
                        mapOf("packageSize" to packageSize)
                    )
                    // The marker file and the saved info are written only after a successful
                    // rename. The callback gets null, not the framework info.
                    FrameworkStore.createMarkerFile(application, storeName, version, null)
                    FrameworkStore.saveFrameworkInfo(application, storeName, frameworkInfo)
                    callback.onSuccess(null)
                } else {
                    FLog.e(TAG, "downloadAndUnzipStreamFramework rename fail!")
                    downloadingFile!!.delete()
                    callback.onError(
                        12023,
                        application.getLocalResString(R.string.fin_applet_error_code_download_framework_file_failed)
                    )
                }
            }
        }

        try {
            // The file is written through the decompressor by path; fileAccess here only holds the
            // lock.
            downloadingFile = AppDirUtils.downloadingFile(
                application, storeName, version
            )
            // 添加文件锁
            fileAccess = RandomAccessFile(downloadingFile, "rw")
            // Locks the downloading file itself. If locking fails, the handle is closed and the
            // download carries on without a lock instead of failing.
            try {
                fileLock = fileAccess.channel.lock()
            } catch (t: Throwable) {
                t.printStackTrace()
                FLog.e(TAG, "downloadAndUnzipStreamFramework fileLock error", t)
                IoUtils.closeQuietly(fileAccess)
                fileLock = null
            }

            val sdkManager: FinClipSDKCoreManager = CoreInitializer.getSdkManager()
            // Opens a decompress session on the target path. The id is remembered so that the
            // finally block can always end the session.
            sdkDecompressId = sdkManager.makeDecompressStart(downloadingFile!!.absolutePath)

            val messageDigest = MessageDigest.getInstance("SHA-256")
            messageDigest.reset()
            // A null body throws here and is handled by the catch, which ends in a 12023 error.
            inputStream = response.body()!!.byteStream()!!
            val buffer = ByteArray(4096 * 1)
            var len: Int
            // read returns -1 at end of stream. Each chunk goes to both the digest and the
            // decompressor, so the hash covers exactly the bytes that were decompressed.
            while (inputStream.read(buffer).also { len = it } >= 0) {
                messageDigest.update(buffer, 0, len)
                CoreInitializer.getSdkManager().makeDecompressUpdate(sdkDecompressId!!, buffer, len)
            }
            // The hex string is compared as-is with ftpkgSha256, so the server value must use the
            // same hex case.
            sha256 = FileUtils2.byteArrayToHexStr(messageDigest.digest())
            IoUtils.closeQuietly(inputStream)
            inputStream = null

            // Runs while the lock is still held, so the rename happens before the finally block
            // releases it.
            checkDownloadedFile()
        } catch (t: Throwable) {
            // Deleting the file and nulling the reference makes the following check take its
            // length branch, so a failed transfer always ends in exactly one 12023 callback.
            t.printStackTrace()
            FLog.e(TAG, "downloadAndUnzipStreamLoadFramework error", t)
            downloadingFile?.delete()
            downloadingFile = null
            IoUtils.closeQuietly(inputStream)
            inputStream = null
            checkDownloadedFile()
        } finally {
            // Releases the lock, closes any open stream and the lock handle, and ends the
            // decompress session if one was started, on success and failure alike.
            fileLock?.close()
            IoUtils.closeQuietly(inputStream, fileAccess)
            sdkDecompressId?.also {
                CoreInitializer.getSdkManager().makeDecompressEnd(it)
            }
        }
    }

    /**
     * Saves the zip body to the versioned archive path under a file lock, verifies its size and
     * MD5, then installs it through unzipFramework.
     */
    private fun downloadAndUnzipFileFramework(
        finStoreConfig: FinStoreConfig,
        frameworkInfo: FrameworkInfo,
        response: Response,
        isOnlineApplet: Boolean,
        callback: FinSimpleCallback<FrameworkInfo>
    ) {
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        var fileAccess: RandomAccessFile? = null
        var fileLock: FileLock? = null

        // Held in a var so that the catch block can null it and force the check below to report
        // the failure.
        var archiveFile: File? = null

        // 校验下载的压缩包，通过后解压
        fun checkArchiveFile() {
            // A null or empty archive gives 12023; the check then moves on to the MD5 test.
            if ((archiveFile?.length() ?: 0L) <= 0) {
                FLog.e(TAG, "downloadAndUnzipFramework fail! length:${archiveFile?.length()}")
                archiveFile?.delete()
                callback.onError(
                    12023,
                    application.getLocalResString(R.string.fin_applet_error_code_download_framework_file_failed)
                )
            } else {
                // The MD5 is compared only when downMd5 is non-empty. A mismatch deletes the
                // archive and returns with 12020 before any unzip happens.
                if (frameworkInfo.downMd5.nullToEmpty().isNotEmpty()) {
                    val archiveFileMd5 = FileUtils2.getFileMd5(archiveFile!!)
                    if (archiveFileMd5 != frameworkInfo.downMd5) {
                        FLog.e(TAG, "downloadAndUnzipFramework fail! " +
                            "archiveFileMd5:$archiveFileMd5 downMd5:${frameworkInfo.downMd5}")
                        archiveFile?.delete()
                        callback.onError(
                            12020,
                            application.getLocalResString(R.string.fin_applet_framework_md5_failed)
                        )
                        return
                    }
                }
                // Sends the archive size as packageSize, unlike unzipFramework, which always sends
                // 0.
                statsReporter?.onEvent(
                    "download_framework_done",
                    isOnlineApplet,
                    mapOf("packageSize" to archiveFile!!.length())
                )
                // Installs while the lock from the caller is still held, so no other process can
                // rewrite the archive mid-unzip.
                unzipFramework(finStoreConfig, frameworkInfo, archiveFile!!, isOnlineApplet, callback)
            }
        }

        try {
            archiveFile = AppDirUtils.archiveFile(
                application, finStoreConfig.storeName, frameworkInfo.version, frameworkInfo.sequence
            )
            // 添加文件锁
            fileAccess = RandomAccessFile(File("${archiveFile!!.absolutePath}.lock"), "rw")
            try {
                // The lock is held on a sibling file named after the archive plus ".lock", for
                // example "x.zip.lock", not on the archive being written. A lock failure is logged
                // and the download continues.
                fileLock = fileAccess.channel.lock()
            } catch (t: Throwable) {
                t.printStackTrace()
                FLog.e(TAG, "downloadAndUnzipFramework fileLock error", t)
                IoUtils.closeQuietly(fileAccess)
                fileLock = null
            }

            inputStream = response.body()!!.byteStream()!!
            // Opening the FileOutputStream truncates any earlier archive at this path.
            outputStream = FileOutputStream(archiveFile)
            val buffer = ByteArray(4096 * 1)
            var len: Int
            while (inputStream.read(buffer).also { len = it } >= 0) {
                outputStream.write(buffer, 0, len)
            }
            // checkArchiveFile reads the length and MD5 from disk while the output stream is still
            // open; the stream is only closed in finally.
            outputStream.flush()

            checkArchiveFile()
        } catch (t: Throwable) {
            t.printStackTrace()
            FLog.e(TAG, "downloadAndUnzipFramework error", t)
            // Same pattern as the stream path: nulling archiveFile makes the check end in one
            // 12023 callback.
            archiveFile?.delete()
            archiveFile = null
            checkArchiveFile()
        } finally {
            // The lock is released and the streams closed only after the archive has been verified
            // and installed.
            fileLock?.close()
            IoUtils.closeQuietly(inputStream, outputStream, fileAccess)
        }
    }

    /**
     * FrameworkStore.installArchive does the extraction and reports a plain true or false. Success
     * sends a done event with packageSize 0 and onSuccess(null); failure gives code 13006.
     */
    fun unzipFramework(finStoreConfig: FinStoreConfig,
                               frameworkInfo: FrameworkInfo,
                               archiveFile: File,
                               isOnlineApplet: Boolean,
                               callback: FinSimpleCallback<FrameworkInfo>) {
        statsReporter?.onEvent("unzip_framework_start", isOnlineApplet)

        val success = FrameworkStore.installArchive(
                application, finStoreConfig, archiveFile, frameworkInfo)

        if (success) {
            statsReporter?.onEvent("unzip_framework_done", isOnlineApplet, mapOf("packageSize" to 0L))
            callback.onSuccess(null)
        } else {
            callback.onError(13006, application.getLocalResString(R.string.fin_applet_framework_unzip_failed))
        }
    }

    /**
     * Writes a failure record with the current time in milliseconds. apiServer is taken from the
     * store config, and framework and downUrl are whatever the caller passed.
     */
    private fun reportFrameworkEvent(
        finStoreConfig: FinStoreConfig, appId: String, groupId: String, sequence: Int,
        appType: String, inGrayRelease: Boolean, framework: String,
        frameworkVersion: String, downUrl: String, message: String
    ) {
        // Only "release" applets are recorded. Store-level loads pass "" and so are never
        // recorded.
        if (appType != "release") {
            return
        }
        eventRecorder.record(
            appId,
            groupId,
            sequence,
            inGrayRelease,
            framework,
            frameworkVersion,
            finStoreConfig.apiServer,
            downUrl,
            message,
            System.currentTimeMillis()
        )
    }

}
