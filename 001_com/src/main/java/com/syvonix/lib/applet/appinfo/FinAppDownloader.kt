/*
 * Downloads applet archives and subpackages over HTTP into per-store storage paths, checks them
 * against expected MD5 or SHA-256 values, and reports each result through FinRequestManager. The
 * public entry points downloadApplet and downloadPackage choose between two kinds of URL. An ftpkg
 * URL is streamed through the CoreInitializer decompressor while its SHA-256 is computed. A plain
 * zip URL is written to a ".downloading" file, then renamed into the archive directory. Every
 * download is wrapped in a FinRequest and submitted through requestWithoutDuplicate; a reported
 * failure may yield another FinRequest, for which the same download method runs again. Subpackages
 * of local-interface applets go through a configured ILocalInterfaceAppletHandler instead of
 * OkHttp, and the class also prunes old archives and looks up a usable stored applet record.
 */
package com.syvonix.lib.applet.appinfo

import android.app.Application
import android.text.TextUtils
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.cache.AppletStore
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.converter.AppletInfoConverter
import com.syvonix.lib.applet.converter.LocalHandlerLoader
import com.syvonix.lib.applet.db.entity.FinApplet
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.model.FinAppStreamLoadUnzippedInfo
import com.syvonix.lib.applet.modules.common.getEventRecorder
import com.syvonix.lib.applet.modules.ext.sslSocketCompat
import com.syvonix.lib.applet.modules.ext.addHttpLoggingInterceptor
import com.syvonix.lib.applet.modules.ext.deleteFiles
import com.syvonix.lib.applet.modules.ext.getLocalResString
import com.syvonix.lib.applet.modules.ext.listAllFiles
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.nullToEmpty
import com.syvonix.lib.applet.modules.ext.withPrefixMsg
import com.syvonix.lib.applet.modules.ext.addCommonHeaders
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.log.logDownloadRequest
import com.syvonix.lib.applet.modules.log.logDownloadResponse
import com.syvonix.lib.applet.modules.store.FinAppletType
import com.syvonix.lib.applet.request.dedup.FinRequest
import com.syvonix.lib.applet.request.dedup.FinRequestManager
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.sdk.api.ILocalInterfaceAppletHandler
import com.syvonix.lib.applet.sdk.api.request.IFinAppletRequest
import com.syvonix.lib.applet.sdk.api.request.LocalInterfaceFinAppletRequest
import com.syvonix.lib.applet.sdk.model.FetchAppletInfo
import com.syvonix.lib.applet.sdk.model.FetchPackage
import com.syvonix.lib.applet.core.ftpkg.CoreInitializer
import com.syvonix.lib.applet.utils.FileUtils2
import com.syvonix.lib.applet.utils.StreamUtils
import com.syvonix.lib.applet.utils.StorageUtil
import org.json.JSONObject
import java.io.File
import java.io.FileFilter
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

/**
 * The application supplies storage paths, localized strings and the store singleton. finAppConfig
 * supplies the debug flag for logging and the local-interface handler class. finStoreConfig
 * supplies the store name used in every path, the common request headers and the api server used
 * in events and local requests.
 */
class FinAppDownloader(
    val application: Application,
    private val finAppConfig: FinAppConfig,
    private val finStoreConfig: FinStoreConfig
) {
    /**
     * Built on first use and shared by every download of this instance. It waits up to 100 seconds
     * for each of connect, read and write, passes the debug flag to the logging interceptor
     * extension and applies the SSL compatibility extension.
     */
    private val client by lazy {
        OkHttpClient
            .Builder()
            .connectTimeout(100, TimeUnit.SECONDS)
            .readTimeout(100, TimeUnit.SECONDS)
            .writeTimeout(100, TimeUnit.SECONDS)
            .addHttpLoggingInterceptor(finAppConfig.isDebugMode)
            .sslSocketCompat()
            .build()
    }
    /**
     * Resolved through StoreManager.getInstance on every access rather than held in a field.
     */
    private val storeManager: StoreManager
        get() = StoreManager.getInstance(application)
    /**
     * Only getValidApplet reads applet records through this property.
     */
    private val appletDao: AppletStore
        get() = storeManager.appletStore


    /**
     * Public entry for a whole-applet download; the file passed to the callback comes from
     * FinRequestManager's success dispatch. A non-empty ftpkgUrl wins over url. Unless isLocal is
     * set, it also records with CoreInitializer whether this applet id is an ftpkg download, and
     * the ftpkg case first clears the handle cache. A blank URL is reported at once as 12012
     * without any request.
     */
    fun downloadApplet(
        isLocal: Boolean,
        finApplet: FinApplet,
        frameworkVersion: String,
        callback: FinCallback<File>
    ) {
        val url: String
        val isFtpkg: Boolean
        // Example: with ftpkgUrl "" and url set, the zip branch runs and isFtpkg is false, so the
        // response is written to disk as a zip instead of being decompressed.
        if (!TextUtils.isEmpty(finApplet.ftpkgUrl)) {
            url = finApplet.ftpkgUrl.nullToEmpty()
            isFtpkg = true
            // Local downloads leave the CoreInitializer flag and handle cache untouched.
            if (!isLocal) {
                CoreInitializer.clearHandleCache()
                CoreInitializer.setFlag(finApplet.id, true)
            }
        } else {
            url = finApplet.url.nullToEmpty()
            isFtpkg = false
            if (!isLocal) {
                CoreInitializer.setFlag(finApplet.id, false)
            }
        }
        // isBlank also rejects whitespace-only URLs. This error goes straight to the callback
        // because no FinRequest exists yet.
        if (url.isBlank()) {
            callback.onError(
                12012,
                application.getLocalResString(R.string.fin_applet_applet_url_null).withPrefixMsg()
            )
            return
        }

        // A null group id becomes an empty organId header; the header is always sent.
        val groupId = finApplet.groupId.nullToEmpty()
        val request: Request = Request.Builder()
            .addCommonHeaders(
                finStoreConfig.sdkKey,
                finStoreConfig.fingerprint,
                finStoreConfig.cryptType
            )
            .addHeader("organId", groupId)
            .url(url)
            .build()
        // The URL is the first FinRequest argument and also travels on as zipName, which labels
        // logs and download-failure events.
        val finRequest = FinRequest(
            url,
            request,
            callback
        )
        // The block is how FinRequestManager starts the real transfer; its outcome comes back
        // through onRequestWithoutDuplicateSuccess or downloadFailed with this same FinRequest.
        FinRequestManager.requestWithoutDuplicate(finRequest) {
            downloadApplet(
                finApplet,
                url,
                frameworkVersion,
                isFtpkg,
                finRequest
            )
        }
    }

    /**
     * Returns files that cleanOldArchives deletes, or null when the applet, its id, type or
     * fileMd5 is missing or blank, or when the archive directory has no visible subdirectories.
     * Each subdirectory is scanned with its own ArchiveFileFilter, whose version is that
     * directory's name. The record's current version and md5 mark the files to keep. The list can
     * be empty when nothing matches.
     */
    private fun getOldAppletArchiveFiles(applet: FinApplet?): List<File>? {
        if (applet == null) {
            return null
        }

        val appId = applet.id
        if (appId.isNullOrBlank()) {
            return null
        }

        val appletType = applet.appletType
        if (appletType.isNullOrBlank()) {
            return null
        }

        val md5 = applet.fileMd5
        if (md5.isNullOrBlank()) {
            return null
        }

        val baseDir = StorageUtil.getAppArchiveDir(application, finStoreConfig.storeName, appId)
        if (baseDir.exists() && baseDir.isDirectory) {
            val dirs = baseDir.listFiles(ArchiveDirFilter)
            if (!dirs.isNullOrEmpty()) {
                val packages = applet.packages
                // dbVersion is passed as the filter's newVersion, so files named after the current
                // version and md5 are kept.
                val dbVersion = applet.version.nullToEmpty()
                val files =
                    dirs.map { dir ->
                        listAllFiles(dir, ArchiveFileFilter(
                                dir.name,
                                packages,
                                appletType,
                                dbVersion,
                                md5,
                                appId
                            )
                        )
                    }.flatten()
                FLog.d(TAG, "getOldAppletArchiveFiles ${files.map { it.absolutePath }}")
                return files
            }
        }

        return null
    }

    /**
     * Performs the transfer asynchronously on OkHttp's threads. Only a connection failure or a
     * non-200 status records a download event; a 200 response that then fails verification or
     * writing reports a failure without an event. zipName is the request URL, used for logs and
     * events.
     */
    private fun downloadApplet(
        finApplet: FinApplet,
        zipName: String,
        frameworkVersion: String,
        isFtpkg: Boolean,
        finRequest: FinRequest<File>
    ) {
        // Nullable fields are read once, with defaults, so the callbacks below work on fixed
        // strings.
        val appletId: String = finApplet.id.nullToEmpty()
        val version: String = finApplet.version.nullToEmpty()
        val sequence: Int = finApplet.sequence
        val appletType: String = finApplet.appletType.nullToEmpty()
        val fileMd5: String = finApplet.fileMd5.nullToEmpty()
        val inGrayRelease = finApplet.inGrayRelease == true
        val groupId = finApplet.groupId.nullToEmpty()
        FLog.d(TAG, "downloadApplet frameworkVersion:$frameworkVersion;finRequest:$finRequest")
        logDownloadRequest(appletId, zipName)
        client.newCall(finRequest.request).enqueue(object : Callback {
            // Any IOException becomes 12024. The failure is dispatched before the event is
            // recorded.
            override fun onFailure(call: Call, e: IOException) {
                val errorMsg = e.message.nullToEmpty()
                logDownloadResponse(false, appletId, zipName, null, errorMsg)
                downloadFailed(
                    12024,
                    application.getLocalResString(R.string.fin_applet_error_code_download_applet_file_failed),
                    finApplet,
                    zipName,
                    frameworkVersion,
                    isFtpkg,
                    finRequest
                )
                recordDownloadEvent(
                    appletId,
                    version,
                    sequence,
                    appletType,
                    inGrayRelease,
                    frameworkVersion,
                    groupId,
                    zipName,
                    errorMsg
                )
            }

            override fun onResponse(call: Call, response: Response) {
                val statusCode = response.code()
                FLog.d(TAG, "statusCode : $statusCode")
                // Only exactly 200 counts as success; for example, 206 goes to the ApiError
                // branch.
                if (statusCode == 200) {
                    var fileMD5: String = ""
                    val appFile: File?
                    if (isFtpkg) {
                        var ver = frameworkVersion
                        if (TextUtils.isEmpty(ver)) {
                            ver = ""
                        }
                        // The stream-load file is keyed by store, framework version and applet id.
                        // It is created, along with missing parents, before its path is handed to
                        // the decompressor.
                        val cacheFile = StorageUtil.getStreamLoadAppletFile(
                            application,
                            finStoreConfig.storeName,
                            ver,
                            appletId
                        )
                        val absolutePath = cacheFile.absolutePath
                        appFile = File(absolutePath)
                        if (!appFile.exists()) {
                            appFile.parentFile?.apply {
                                if (!exists()) {
                                    mkdirs()
                                }
                            }
                            appFile.createNewFile()
                        }

                        // fileMD5 receives the hex SHA-256 of the streamed body, or "" when
                        // writeArchive hit an IOException. In that case writeArchive has already
                        // deleted appFile, so downloadFtpkgSuccess sees length 0 and reports
                        // 12024.
                        fileMD5 = finApplet.ftpkgSha256.nullToEmpty().let {
                            val sha256 = writeArchive(
                                response,
                                finRequest,
                                it,
                                finApplet.name.nullToEmpty(),
                                appletId,
                                zipName,
                                absolutePath,
                                appFile
                            )
                            return@let if (sha256 != null) FileUtils2.byteArrayToHexStr(
                                sha256
                            ) else ""
                        }
                        // ver is passed as the framework version, so the final ftpkg path uses the
                        // same version segment as the stream-load file.
                        downloadFtpkgSuccess(
                            appFile,
                            finApplet,
                            fileMD5,
                            finApplet.ftpkgSha256.nullToEmpty(),
                            zipName,
                            ver,
                            finRequest
                        )

                    } else {
                        // The zip archive directory is keyed by store, applet id, type, version
                        // and the applet's fileMd5. A mkdirs failure is only printed; the
                        // FileOutputStream below then throws, and the catch turns that into a null
                        // archiveFile.
                        val archiveDir =
                            StorageUtil.getAppArchivePath(
                                application,
                                finStoreConfig.storeName,
                                appletId,
                                appletType,
                                version,
                                fileMd5
                            )
                        File(archiveDir).apply {
                            if (!exists()) {
                                try {
                                    mkdirs()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        var archiveFile: File? = null
                        var downloadingFile: File? = null
                        var stream: InputStream? = null
                        var fos: FileOutputStream? = null
                        try {
                            // The final name is "<appletId>.zip". The body goes to a sibling
                            // ".downloading" file first, so the final path only ever holds a fully
                            // written file.
                            val archivePath = joinArchivePath(archiveDir, getArchiveFileName(appletId))
                            archiveFile = File(archivePath)
                            downloadingFile = File("$archivePath.downloading")
                            // A missing body makes the !! throw. The Throwable catch handles it
                            // and the download ends as 12024.
                            stream = response.body()!!.byteStream()
                            fos = FileOutputStream(downloadingFile)
                            val bytes = ByteArray(4096)
                            var len: Int
                            // read returns -1 at end of stream; a 0-byte read writes nothing and
                            // the loop continues.
                            while (stream!!.read(bytes).also { len = it } >= 0) {
                                fos.write(bytes, 0, len)
                            }
                            fos.flush()
                            // The previous archive is removed first so that it cannot block
                            // renameTo.
                            if (archiveFile.exists()) {
                                archiveFile.delete()
                            }
                            // An empty body leaves archiveFile null, which becomes 12024 below.
                            if (downloadingFile.length() <= 0) {
                                downloadingFile.delete()
                                archiveFile = null
                            } else if (!downloadingFile.renameTo(archiveFile)) {
                                downloadingFile.delete()
                                archiveFile.delete()
                                archiveFile = null
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            logDownloadResponse(
                                false,
                                appletId,
                                zipName,
                                archiveFile?.name,
                                e.localizedMessage
                            )
                            downloadingFile?.delete()
                            archiveFile?.delete()
                            archiveFile = null
                        } finally {
                            // Both streams are closed whether the copy succeeded or threw.
                            StreamUtils.close(stream, fos)
                        }

                        // The MD5 is checked only when the record has a non-empty fileMd5; an
                        // empty expected value accepts any non-empty file.
                        val file = archiveFile
                        if (file != null && file.length() > 0) {
                            if (fileMd5.isNotEmpty() && fileMd5 != FileUtils2.getFileMd5(
                                    file
                                )
                            ) {
                                val errorMsg =
                                    application.getLocalResString(R.string.fin_applet_applet_md5_failed)
                                logDownloadResponse(
                                    false,
                                    appletId,
                                    zipName,
                                    file.name,
                                    errorMsg
                                )
                                // Passing isFtpkg false means any retry handed back by
                                // FinRequestManager uses the zip branch again.
                                downloadFailed(
                                    12018,
                                    errorMsg.withPrefixMsg(),
                                    finApplet,
                                    zipName,
                                    frameworkVersion,
                                    false,
                                    finRequest
                                )
                            } else {
                                logDownloadResponse(true, appletId, zipName, file.name, null)
                                FinRequestManager.onRequestWithoutDuplicateSuccess(
                                    finRequest,
                                    file
                                )
                            }
                        } else {
                            downloadFailed(
                                12024,
                                application.getLocalResString(R.string.fin_applet_error_code_download_applet_file_failed),
                                finApplet,
                                zipName,
                                frameworkVersion,
                                false,
                                finRequest
                            )
                        }
                    }
                } else {
                    // ApiError.convert reads the failed response. translateSpecificError supplies
                    // 12024 and the localized download message as the fallback, and the reported
                    // code and message are then taken from the translated error.
                    val error = ApiError.convert(response).translateSpecificError(
                        12024,
                        application.getLocalResString(R.string.fin_applet_error_code_download_applet_file_failed),
                        application
                    )
                    val errorMsg = error.getErrorMsg(application).nullToEmpty()
                    logDownloadResponse(false, appletId, zipName, null, errorMsg)
                    downloadFailed(
                        error.getErrorLocalCode(application),
                        errorMsg,
                        finApplet,
                        zipName,
                        frameworkVersion,
                        isFtpkg,
                        finRequest
                    )
                    recordDownloadEvent(
                        appletId,
                        version,
                        sequence,
                        appletType,
                        inGrayRelease,
                        frameworkVersion,
                        groupId,
                        zipName,
                        errorMsg
                    )
                }
            }
        })
    }

    /**
     * Verifies and moves a completed ftpkg stream. Here md5 is the expected ftpkgSha256 and
     * fileMD5 is the computed hex digest. A missing or empty file gives 12024 and a mismatch gives
     * 12018, both through downloadFailed with isFtpkg true.
     */
    private fun downloadFtpkgSuccess(
        file: File?,
        finApplet: FinApplet,
        fileMD5: String,
        md5: String,
        zipName: String,
        frameworkVersion: String,
        finRequest: FinRequest<File>
    ) {
        val appletId = finApplet.id.nullToEmpty()
        if (file != null && file.length() > 0) {
            // The two hex strings must be exactly equal.
            if (md5 != fileMD5) {
                logDownloadResponse(
                    false,
                    appletId,
                    zipName,
                    file.name,
                    application.getLocalResString(R.string.fin_applet_applet_md5_failed)
                        .withPrefixMsg()
                )
                downloadFailed(
                    12018,
                    application.getLocalResString(R.string.fin_applet_applet_md5_failed)
                        .withPrefixMsg(),
                    finApplet,
                    zipName,
                    "",
                    true,
                    finRequest
                )
            } else {
                logDownloadResponse(true, appletId, zipName, file.name, null)
                // The ftpkg destination is keyed by store, framework version and applet id.
                // Success reports destFile rather than the stream-load file.
                val destFile = StorageUtil.getFtpkgFile(
                    application,
                    finStoreConfig.storeName,
                    frameworkVersion,
                    appletId
                )
                // An older file at the destination is deleted first so the rename can take its
                // place.
                if (destFile.exists()) {
                    destFile.delete()
                }
                file.renameTo(destFile)
                FinRequestManager.onRequestWithoutDuplicateSuccess(finRequest, destFile)
            }
        } else {
            downloadFailed(
                12024,
                application.getLocalResString(R.string.fin_applet_error_code_download_applet_file_failed),
                finApplet,
                zipName,
                "",
                true,
                finRequest
            )
        }
    }

    /**
     * Sends a failure to FinRequestManager. If the manager hands back another FinRequest, the
     * private downloadApplet runs again for it with the same applet, URL, framework version and
     * ftpkg flag.
     */
    private fun downloadFailed(
        errorCode: Int,
        errorMsg: String,
        finApplet: FinApplet,
        zipName: String,
        frameworkVersion: String,
        isFtpkg: Boolean,
        request: FinRequest<File>
    ) {
        FinRequestManager.onRequestWithoutDuplicateFailure(
            errorCode,
            errorMsg,
            request
        ) { nextFinRequest ->
            downloadApplet(finApplet, zipName, frameworkVersion, isFtpkg, nextFinRequest)
        }
    }

    /**
     * Records download failures for applets whose type is exactly "release"; every other type
     * returns without recording. The timestamp is the wall-clock time at the moment of recording,
     * and the api server comes from the store config.
     */
    private fun recordDownloadEvent(
        appletId: String,
        version: String,
        sequence: Int,
        appletType: String,
        inGrayRelease: Boolean,
        frameworkVersion: String,
        groupId: String,
        zipName: String,
        errorMsg: String
    ) {
        // Example: appletType "trial" returns here, so no failure event is recorded.
        if (appletType != "release") {
            return
        }

        getEventRecorder().recordDownloadFailure(
            appletId,
            version,
            sequence,
            inGrayRelease,
            frameworkVersion,
            groupId,
            finStoreConfig.apiServer,
            zipName,
            errorMsg,
            System.currentTimeMillis()
        )
    }

    /**
     * Convenience overload for a FinAppInfo. It always downloads as non-local and takes the
     * framework version from the info.
     */
    fun downloadPackage(finAppInfo: FinAppInfo, pack: Package, callback: FinCallback<File>) {
        downloadPackage(
            false,
            finAppInfo.frameworkVersion,
            finAppInfo.toFinApplet(),
            pack,
            callback
        )
    }

    /**
     * Unpacks the FinApplet's nullable fields, with defaults, into downloadSubpackage. The
     * applet's own fileMd5 is passed on to select the archive directory.
     */
    fun downloadPackage(
        isLocal: Boolean,
        frameworkVersion: String,
        finApplet: FinApplet,
        pack: Package,
        callback: FinCallback<File>
    ) {
        downloadSubpackage(
            isLocal,
            finApplet,
            finApplet.id.nullToEmpty(),
            finApplet.version.nullToEmpty(),
            finApplet.sequence,
            finApplet.appletType.nullToEmpty(),
            finApplet.fileMd5.nullToEmpty(),
            finApplet.inGrayRelease == true,
            frameworkVersion,
            finApplet.groupId.nullToEmpty(),
            pack,
            finApplet.extraData,
            callback
        )
    }

    /**
     * Validates a subpackage and dispatches its download. A non-empty ftpkgUrl wins over fileUrl,
     * and a blank URL gives 12013. The filename comes from filename or from name plus ".zip"; when
     * neither exists, or the name resolves outside the archive directory, the result is 12014.
     * These errors go straight to the callback before any FinRequest is made.
     */
    private fun downloadSubpackage(
        isLocal: Boolean,
        finApplet: FinApplet,
        appletId: String,
        version: String,
        sequence: Int,
        appletType: String,
        fileMd5: String,
        inGrayRelease: Boolean,
        frameworkVersion: String,
        groupId: String,
        subpackage: Package,
        extraData: Map<String, Any>?,
        callback: FinCallback<File>
    ) {
        val url: String
        val isFtpkg: Boolean
        if (!TextUtils.isEmpty(subpackage.ftpkgUrl)) {
            // ftpkgUrl is known to be non-empty here, so toString yields the URL itself.
            url = subpackage.ftpkgUrl.toString()
            if (!isLocal) {
                CoreInitializer.clearHandleCache()
                CoreInitializer.setFlag(appletId, true)
            }
            isFtpkg = true
        } else {
            url = subpackage.fileUrl.nullToEmpty()
            isFtpkg = false
            if (!isLocal) {
                CoreInitializer.setFlag(appletId, false)
            }
        }
        if (url.isBlank()) {
            callback.onError(
                12013,
                application.getLocalResString(R.string.fin_applet_error_code_applet_subpackage_download_url_invalid)
                    .withPrefixMsg()
            )
            return
        }

        // Example: filename null and name "sub1" give "sub1.zip"; filename "pkg.zip" is used as it
        // stands.
        val filename =
            if (subpackage.filename.isNullOrBlank()) {
                if (subpackage.name.isNullOrBlank()) {
                    callback.onError(
                        12014,
                        application.getLocalResString(R.string.fin_applet_error_code_applet_subpackage_filename_invalid)
                            .withPrefixMsg()
                    )
                    return
                }
                "${subpackage.name}.zip"
            } else {
                subpackage.filename!!
            }

        // The containment check is made against the zip archive directory even for ftpkg
        // downloads, whose files are stored elsewhere.
        val archiveDir = StorageUtil.getAppArchivePath(
            application, finStoreConfig.storeName, appletId, appletType, version, fileMd5
        )
        // Example: archiveDir "/data/a" with filename "../b.zip" resolves to "/data/b.zip". That
        // does not start with "/data/a/", so the result is 12014.
        if (!isInsideDir(archiveDir, filename)) {
            callback.onError(
                12014,
                application.getLocalResString(R.string.fin_applet_error_code_applet_subpackage_filename_invalid)
                    .withPrefixMsg()
            )
            return
        }

        val request: Request =
            Request.Builder()
                .addCommonHeaders(
                    finStoreConfig.sdkKey,
                    finStoreConfig.fingerprint,
                    finStoreConfig.cryptType
                )
                .addHeader("organId", groupId)
                .url(url)
                .build()
        val finRequest = FinRequest(
            url,
            request,
            callback
        )
        FinRequestManager.requestWithoutDuplicate(finRequest) {
            // Local-interface applets skip OkHttp entirely. Their handler gets the package
            // description instead of a URL choice, so isFtpkg is not used on that path.
            if (finApplet.isLocalInterfaceApplet) {
                downloadLocalInterfaceSubpackage(
                    finApplet,
                    appletId,
                    appletType,
                    version,
                    fileMd5,
                    subpackage,
                    url,
                    filename,
                    extraData,
                    finRequest,
                    callback
                )
            } else {
                downloadSubpackageFile(
                    finApplet,
                    appletId,
                    version,
                    sequence,
                    appletType,
                    fileMd5,
                    inGrayRelease,
                    frameworkVersion,
                    groupId,
                    subpackage,
                    url,
                    filename,
                    isFtpkg,
                    isLocal,
                    finRequest
                )
            }
        }
    }

    /**
     * Downloads a subpackage through the host's ILocalInterfaceAppletHandler into
     * archiveDir/filename. When no handler can be loaded, the result is 13021, and any retry
     * re-enters this method, which tries to load the handler again. The request carries the api
     * server and applet id, the applet type when it is non-blank, and the extra data. The
     * handler's result is checked by LocalDownloadCallback.
     */
    @Suppress("NAME_SHADOWING")
    private fun downloadLocalInterfaceSubpackage(
        finApplet: FinApplet,
        appletId: String,
        appletType: String,
        version: String,
        fileMd5: String,
        subpackage: Package,
        url: String,
        filename: String,
        extraData: Map<String, Any>?,
        finRequest: FinRequest<File>,
        callback: FinCallback<File>
    ) {
        val handler: ILocalInterfaceAppletHandler? =
            LocalHandlerLoader.loadHandler(finAppConfig.localInterfaceAppletHandlerClass)
        if (handler == null) {
            FinRequestManager.onRequestWithoutDuplicateFailure(
                13021,
                application.getLocalResString(R.string.fin_applet_error_code_local_interface_applet_handler_is_null),
                finRequest
            ) { nextFinRequest ->
                downloadLocalInterfaceSubpackage(
                    finApplet,
                    appletId,
                    appletType,
                    version,
                    fileMd5,
                    subpackage,
                    url,
                    filename,
                    extraData,
                    nextFinRequest,
                    callback
                )
            }
            return
        }
        val request: LocalInterfaceFinAppletRequest = IFinAppletRequest.fromLocalInterface(
            finStoreConfig.apiServer,
            appletId
        )
        if (!appletType.isBlank()) {
            request.setAppType(FinAppletType.parse(appletType))
        }
        request.setExtraData(extraData)
        val fetchArgument: FetchAppletInfo = AppletInfoConverter.toFetchAppletInfo(finApplet)
        // Mirrors the Package into the SDK's FetchPackage. Null page entries become empty strings.
        val fetchPackage = FetchPackage(
            subpackage.fileMd5,
            subpackage.fileUrl,
            subpackage.filename,
            subpackage.ftpkgUrl,
            subpackage.ftpkgSha256,
            subpackage.independent,
            subpackage.name,
            subpackage.pages?.map { it.nullToEmpty() } as? ArrayList<String>,
            subpackage.root
        )
        val archiveDir =
            StorageUtil.getAppArchivePath(
                application, finStoreConfig.storeName, appletId, appletType, version,
                fileMd5
            )
        // This is the subpackage's own expected MD5, checked in LocalDownloadCallback. The fileMd5
        // parameter belongs to the applet and only selects the directory.
        val subpackageMd5 = subpackage.fileMd5.nullToEmpty()
        // A mkdirs failure is only printed; the handler then receives a target whose directory may
        // not exist.
        File(archiveDir).apply {
            if (!exists()) {
                try {
                    mkdirs()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        val archiveFile = File(joinArchivePath(archiveDir, filename))
        FLog.d(
            TAG,
            "downloadLocalInterfaceSubpackage, $appletId, ${subpackage.filename}"
        )
        handler.downloadApplet(
            application,
            request,
            fetchArgument,
            fetchPackage,
            archiveFile,
            LocalDownloadCallback(
                this,
                archiveFile,
                subpackageMd5,
                appletId,
                subpackage,
                finRequest,
                finApplet,
                appletType,
                version,
                fileMd5,
                url,
                filename,
                extraData,
                callback
            )
        )
    }

    /**
     * Performs the HTTP transfer for one subpackage. A connection failure gives 12017 and a
     * non-200 status gives the translated ApiError; both record an event with the URL. With status
     * 200, an ftpkg is decompressed and hashed, and a zip is written into the archive directory.
     */
    private fun downloadSubpackageFile(
        finApplet: FinApplet,
        appletId: String,
        version: String,
        sequence: Int,
        appletType: String,
        fileMd5: String,
        inGrayRelease: Boolean,
        frameworkVersion: String,
        groupId: String,
        subpackage: Package,
        url: String,
        filename: String,
        isFtpkg: Boolean,
        isLocal: Boolean,
        finRequest: FinRequest<File>
    ) {
        FLog.d(TAG, "downloadSubpackage finRequest : $finRequest")
        logDownloadRequest(appletId, url)
        client.newCall(finRequest.request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val errorMsg = e.message.nullToEmpty()
                logDownloadResponse(false, appletId, url, null, errorMsg)
                val errMsg =
                    application.getLocalResString(R.string.fin_applet_error_code_download_applet_subpackage_failed)
                        .withPrefixMsg()
                downloadSubpackageFailed(
                    12017,
                    errMsg,
                    finApplet,
                    appletId,
                    version,
                    sequence,
                    appletType,
                    fileMd5,
                    inGrayRelease,
                    frameworkVersion,
                    groupId,
                    subpackage,
                    url,
                    filename,
                    isFtpkg,
                    isLocal,
                    finRequest
                )
                recordDownloadEvent(
                    appletId,
                    version,
                    sequence,
                    appletType,
                    inGrayRelease,
                    frameworkVersion,
                    groupId,
                    url,
                    errorMsg
                )
            }

            override fun onResponse(call: Call, response: Response) {
                // Holds the HTTP status, not an SDK error code.
                val errorCode = response.code()
                FLog.d(TAG, "statusCode : $errorCode")
                if (errorCode == 200) {
                    if (isFtpkg) {
                        // The stream-load subpackage file is keyed by store, framework version,
                        // applet id and subpackage name. It is created, along with missing
                        // parents, before it is handed to writeArchive.
                        val file = StorageUtil.getStreamLoadSubpackageFile(
                            application,
                            finStoreConfig.storeName,
                            frameworkVersion,
                            appletId,
                            subpackage.name
                        )
                        if (!file.exists()) {
                            file.parentFile?.apply {
                                if (!exists()) {
                                    mkdirs()
                                }
                            }
                            file.createNewFile()
                        }
                        // packageFilename is used only in writeArchive's log messages.
                        val ftpkgSha256 = subpackage.ftpkgSha256.nullToEmpty()
                        val packageFilename = filename
                        val sha256 = writeArchive(
                            response,
                            finRequest,
                            ftpkgSha256,
                            packageFilename,
                            appletId,
                            url,
                            file.absolutePath,
                            file
                        )
                        // This is the computed hex SHA-256, or "" after an IOException. In that
                        // case the file was deleted, so the success handler sees length 0 and
                        // reports 12017.
                        val md5 = if (sha256 != null) FileUtils2.byteArrayToHexStr(
                            sha256
                        ) else ""
                        downloadFtpkgSubpackageSuccess(
                            file,
                            finApplet,
                            appletId,
                            version,
                            sequence,
                            appletType,
                            fileMd5,
                            inGrayRelease,
                            groupId,
                            filename,
                            md5,
                            subpackage,
                            subpackage.ftpkgSha256 ?: "",
                            url,
                            frameworkVersion,
                            finRequest,
                            isLocal
                        )
                    } else {
                        // The expected MD5 comes from the subpackage. The applet-level fileMd5
                        // passed to writeSubpackageFile only chooses the directory.
                        val subpackageMd5 = subpackage.fileMd5.nullToEmpty()
                        val file =
                            writeSubpackageFile(
                                response,
                                finRequest,
                                appletId,
                                url,
                                filename,
                                appletType,
                                version,
                                fileMd5
                            )
                        subpackageFileDone(
                            file,
                            finApplet,
                            appletId,
                            version,
                            sequence,
                            appletType,
                            fileMd5,
                            subpackageMd5,
                            inGrayRelease,
                            groupId,
                            filename,
                            subpackage,
                            url,
                            frameworkVersion,
                            finRequest,
                            isLocal
                        )
                    }
                } else {
                    // translateSpecificError supplies 12017 and the prefixed subpackage message as
                    // the fallback; the reported code and message are taken from the translated
                    // error.
                    val error = ApiError.convert(response).translateSpecificError(
                        12017,
                        application.getLocalResString(R.string.fin_applet_error_code_download_applet_subpackage_failed)
                            .withPrefixMsg(),
                        application
                    )
                    val errorMsg = error.getErrorMsg(application).nullToEmpty()
                    logDownloadResponse(false, appletId, url, null, errorMsg)
                    downloadSubpackageFailed(
                        error.getErrorLocalCode(application),
                        errorMsg,
                        finApplet,
                        appletId,
                        version,
                        sequence,
                        appletType,
                        fileMd5,
                        inGrayRelease,
                        frameworkVersion,
                        groupId,
                        subpackage,
                        url,
                        filename,
                        isFtpkg,
                        isLocal,
                        finRequest
                    )
                    recordDownloadEvent(
                        appletId,
                        version,
                        sequence,
                        appletType,
                        inGrayRelease,
                        frameworkVersion,
                        groupId,
                        url,
                        errorMsg
                    )
                }
            }
        })
    }

    /**
     * 处理ftpk包下载的结果
     */
    private fun downloadFtpkgSubpackageSuccess(
        file: File?,
        finApplet: FinApplet,
        appletId: String,
        version: String,
        sequence: Int,
        appletType: String,
        fileMd5: String,
        inGrayRelease: Boolean,
        groupId: String,
        filename: String,
        fileMD5: String,
        subpackage: Package,
        md5: String,
        url: String,
        frameworkVersion: String,
        finRequest: FinRequest<File>,
        isLocal: Boolean
    ) {
        // Here md5 is the expected ftpkgSha256 and fileMD5 is the computed digest, compared by
        // exact string equality. A mismatch gives 12019 and an empty or missing file gives 12017,
        // both with isFtpkg true so that any retry takes the ftpkg branch again.
        if (file != null && file.length() > 0) {
            if (md5 != fileMD5) {
                logDownloadResponse(
                    false, appletId, url, file.name,
                    application.getLocalResString(R.string.fin_applet_error_code_applet_subpackage_check_md5_failed)
                        .withPrefixMsg()
                )
                downloadSubpackageFailed(
                    12019,
                    application.getLocalResString(R.string.fin_applet_error_code_applet_subpackage_check_md5_failed)
                        .withPrefixMsg(),
                    finApplet,
                    appletId,
                    version,
                    sequence,
                    appletType,
                    fileMd5,
                    inGrayRelease,
                    frameworkVersion,
                    groupId,
                    subpackage,
                    url,
                    filename,
                    true,
                    isLocal,
                    finRequest
                )
            } else {
                logDownloadResponse(true, appletId, url, file.name, null)
                // isLocal chooses between the local and the regular subpackage location; both are
                // keyed by store, framework version, applet id and subpackage name.
                val destFile = if (isLocal) {
                    StorageUtil.getLocalSubpackageFile(
                        application,
                        finStoreConfig.storeName,
                        frameworkVersion,
                        appletId,
                        subpackage.name
                    )
                } else {
                    StorageUtil.getSubpackageFile(
                        application,
                        finStoreConfig.storeName,
                        frameworkVersion,
                        appletId,
                        subpackage.name
                    )
                }
                // An existing destination is deleted first so the rename can replace it.
                if (destFile.exists()) {
                    destFile.delete()
                }
                file.renameTo(destFile)
                // The record stores the subpackage's md5 and ftpkgSha256 together with the
                // applet's id, type and version. It is saved under the applet's finStoreName, not
                // finStoreConfig.storeName, and the save call is made before success is
                // dispatched.
                val info = FinAppStreamLoadUnzippedInfo(
                    finApplet.id,
                    subpackage.name.nullToEmpty(),
                    finApplet.appletType.nullToEmpty(),
                    finApplet.version.nullToEmpty(),
                    subpackage.fileMd5.nullToEmpty(),
                    subpackage.ftpkgSha256.nullToEmpty(),
                    true
                )
                StorageUtil.saveStreamLoadUnzippedInfo(
                    application,
                    finApplet.finStoreName,
                    finApplet.id,
                    subpackage.name.nullToEmpty(),
                    info
                )
                FinRequestManager.onRequestWithoutDuplicateSuccess(finRequest, destFile)
            }
        } else {
            downloadSubpackageFailed(
                12017,
                application.getLocalResString(R.string.fin_applet_error_code_download_applet_subpackage_failed)
                    .withPrefixMsg(),
                finApplet,
                appletId,
                version,
                sequence,
                appletType,
                fileMd5,
                inGrayRelease,
                frameworkVersion,
                groupId,
                subpackage,
                url,
                filename,
                true,
                isLocal,
                finRequest
            )
        }
    }

    /**
     * Finishes a zip subpackage. A null or empty file gives 12017. The MD5 is compared only when
     * the subpackage declares one, and a mismatch gives 12019. Success reports the file in the
     * archive directory.
     */
    private fun subpackageFileDone(
        file: File?,
        finApplet: FinApplet,
        appletId: String,
        version: String,
        sequence: Int,
        appletType: String,
        fileMd5: String,
        subpackageMd5: String,
        inGrayRelease: Boolean,
        groupId: String,
        filename: String,
        subpackage: Package,
        url: String,
        frameworkVersion: String,
        finRequest: FinRequest<File>,
        isLocal: Boolean
    ) {
        if (file != null && file.length() > 0) {
            if (subpackageMd5.isNotEmpty() && FileUtils2.getFileMd5(file) != subpackageMd5) {
                logDownloadResponse(
                    false, appletId, url, file.name,
                    application.getLocalResString(R.string.fin_applet_error_code_applet_subpackage_check_md5_failed)
                        .withPrefixMsg()
                )
                downloadSubpackageFailed(
                    12019,
                    application.getLocalResString(R.string.fin_applet_error_code_applet_subpackage_check_md5_failed)
                        .withPrefixMsg(),
                    finApplet,
                    appletId,
                    version,
                    sequence,
                    appletType,
                    fileMd5,
                    inGrayRelease,
                    frameworkVersion,
                    groupId,
                    subpackage,
                    url,
                    filename,
                    false,
                    isLocal,
                    finRequest
                )
            } else {
                logDownloadResponse(true, appletId, url, file.name, null)
                FinRequestManager.onRequestWithoutDuplicateSuccess(finRequest, file)
            }
        } else {
            downloadSubpackageFailed(
                12017,
                application.getLocalResString(R.string.fin_applet_error_code_download_applet_subpackage_failed)
                    .withPrefixMsg(),
                finApplet,
                appletId,
                version,
                sequence,
                appletType,
                fileMd5,
                inGrayRelease,
                frameworkVersion,
                groupId,
                subpackage,
                url,
                filename,
                false,
                isLocal,
                finRequest
            )
        }
    }

    /**
     * Sends a subpackage failure to FinRequestManager. Any returned FinRequest re-runs the HTTP
     * download, downloadSubpackageFile, with the same arguments and ftpkg flag, never the handler
     * path.
     */
    private fun downloadSubpackageFailed(
        errorCode: Int,
        errorMsg: String,
        finApplet: FinApplet,
        appletId: String,
        version: String,
        sequence: Int,
        appletType: String,
        fileMd5: String,
        inGrayRelease: Boolean,
        frameworkVersion: String,
        groupId: String,
        subpackage: Package,
        url: String,
        filename: String,
        isFtpkg: Boolean,
        isLocal: Boolean,
        request: FinRequest<File>
    ) {
        FinRequestManager.onRequestWithoutDuplicateFailure(
            errorCode,
            errorMsg,
            request
        ) { nextFinRequest ->
            downloadSubpackageFile(
                finApplet,
                appletId,
                version,
                sequence,
                appletType,
                fileMd5,
                inGrayRelease,
                frameworkVersion,
                groupId,
                subpackage,
                url,
                filename,
                isFtpkg,
                isLocal,
                nextFinRequest
            )
        }
    }

    /**
     * Copies the body to "<filename>.downloading" in the archive directory, then renames it to the
     * final name. It returns null for an empty body, a failed rename or any Throwable, and each of
     * those leaves no file at either path. While copying, it reports throttled progress to the
     * FinRequest callback.
     */
    @Suppress("NAME_SHADOWING")
    private fun writeSubpackageFile(
        response: Response,
        finRequest: FinRequest<File>,
        appletId: String,
        url: String,
        filename: String,
        appletType: String,
        version: String,
        fileMd5: String
    ): File? {
        val destDir =
            StorageUtil.getAppArchivePath(application, finStoreConfig.storeName, appletId, appletType, version, fileMd5)
        val file = File(destDir)
        if (!file.exists()) {
            try {
                file.mkdirs()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        var archiveFile: File? = null
        var downloadingFile: File? = null
        var stream: InputStream? = null
        var fos: FileOutputStream? = null
        try {
            val archivePath = joinArchivePath(destDir, filename)
            archiveFile = File(archivePath)
            downloadingFile = File("$archivePath.downloading")
            stream = response.body()!!.byteStream()
            // OkHttp reports -1 when the length is unknown, so totalLen in the progress JSON can
            // be -1.
            val totalLen = response.body()!!.contentLength().toInt()
            fos = FileOutputStream(downloadingFile)
            val bytes = ByteArray(4096)
            var len: Int
            var writtenLen = 0
            var lastTime: Long = 0
            while (stream!!.read(bytes).also { len = it } >= 0) {
                fos.write(bytes, 0, len)
                writtenLen += len
                // Progress is reported only when the FinRequest carries a callback.
                val listener = finRequest.callback
                if (listener != null) {
                    // The first chunk only starts the clock; after that, at most one report is
                    // sent every 500 ms. Example: chunks at 0, 200 and 600 ms give a single report
                    // at 600 ms, so the last report can show less than the full length.
                    if (lastTime == 0L) {
                        lastTime = System.currentTimeMillis()
                    } else {
                        val now = System.currentTimeMillis()
                        if (now - lastTime >= 500L) {
                            // The payload is the HTTP status plus a JSON string with totalLen and
                            // writtenLen.
                            listener.onProgress(
                                response.code(), JSONObject()
                                    .put("totalLen", totalLen)
                                    .put("writtenLen", writtenLen).toString()
                            )
                            lastTime = now
                        }
                    }
                }
            }
            fos.flush()
            // The old file is removed first so that it cannot block renameTo.
            if (archiveFile.exists()) {
                archiveFile.delete()
            }
            if (downloadingFile.length() <= 0) {
                downloadingFile.delete()
                archiveFile = null
            } else if (!downloadingFile.renameTo(archiveFile)) {
                downloadingFile.delete()
                archiveFile.delete()
                archiveFile = null
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            logDownloadResponse(
                false,
                appletId,
                url,
                archiveFile?.name,
                e.localizedMessage
            )
            downloadingFile?.delete()
            archiveFile?.delete()
            archiveFile = null
        } finally {
            StreamUtils.close(stream, fos)
        }
        return archiveFile
    }

    /**
     * Feeds the response body to the CoreInitializer decompressor targeting destpath and hashes it
     * with SHA-256 in the same pass. It returns the digest bytes, or null after an IOException, in
     * which case the data file is deleted. Only IOException is handled here; other exceptions
     * propagate to the OkHttp callback.
     */
    private fun writeArchive(
        response: Response,
        finRequest: FinRequest<File>,
        ftpkgSha256: String,
        filename: String,
        appletId: String,
        url: String,
        destpath: String,
        data: File
    ): ByteArray? {
        var sha256: ByteArray? = null

        // The stream id ties the calls together, which run in the order start, update for each
        // chunk, then end.
        val streamId = CoreInitializer.getSdkManager().makeDecompressStart(destpath)
        var stream: InputStream? = null
        try {
            val messageDigest = MessageDigest.getInstance("SHA-256")
            messageDigest.reset()
            stream = response.body()!!.byteStream()
            val totalLen = response.body()!!.contentLength().toInt()
            val bytes = ByteArray(4096)
            var len: Int
            var writtenLen = 0
            var lastTime: Long = 0
            while (stream!!.read(bytes).also { len = it } >= 0) {
                messageDigest.update(bytes, 0, len)
                // Only the first len bytes of the reused buffer are valid, and both the digest and
                // the decompressor receive just that range.
                CoreInitializer.getSdkManager().makeDecompressUpdate(streamId, bytes, len)
                writtenLen += len
                val listener = finRequest.callback
                if (listener != null) {
                    if (lastTime == 0L) {
                        lastTime = System.currentTimeMillis()
                    } else {
                        val now = System.currentTimeMillis()
                        // Same 500 ms progress throttle as writeSubpackageFile: no report on the
                        // first chunk, then at most one per interval.
                        if (now - lastTime >= 500L) {
                            listener.onProgress(
                                response.code(), JSONObject()
                                    .put("totalLen", totalLen)
                                    .put("writtenLen", writtenLen).toString()
                            )
                            lastTime = now
                        }
                    }
                }
            }
            // The decompress result is only logged. The digest is taken after the end call, so it
            // covers every chunk fed to the decompressor.
            val ret = CoreInitializer.getSdkManager().makeDecompressEnd(streamId)
            sha256 = messageDigest.digest()
            FLog.d(
                TAG,
                "file name = $filename, decompress result = $ret, sha256 = ${sha256.toString(Charsets.UTF_8)}$ftpkgSha256"
            )
        } catch (e: IOException) {
            e.printStackTrace()
            logDownloadResponse(
                false,
                appletId,
                url,
                filename + StorageUtil.STREAMPACKAGE_FILE_SUFFIX,
                e.localizedMessage
            )
            data.delete()
        } finally {
            StreamUtils.close(stream)
        }
        return sha256
    }

    /**
     * 删除旧的压缩包，只保留最新的
     */
    fun cleanOldArchives(finApplet: FinApplet?) {
        // Which files are removed is decided by getOldAppletArchiveFiles and ArchiveFileFilter.
        deleteFiles(getOldAppletArchiveFiles(finApplet))
    }

    /**
     * Returns the stored record for this id and type only when it looks usable; otherwise it
     * returns null, and it also returns null at once for a null or blank id or type. Without
     * packages, it needs a non-empty path, a frameworkVersion, a path of the expected form and an
     * existing file. With packages, a non-null frameworkVersion is enough.
     */
    fun getValidApplet(appId: String?, appletType: String?): FinApplet? {
        if (appId.isNullOrBlank() || appletType.isNullOrBlank()) {
            return null
        }
        val appInfo = appletDao.loadByType(appId, FinAppletType.parse(appletType), true)
        if (appInfo != null) {
            val packages = appInfo.packages
            if (packages.isNullOrEmpty()) {
                // 没有子包，检查本地包路径是否存在并且有效
                val localPath = appInfo.path
                // Example: for appId "a1" and type "release", the path ".../a1/release/v/a1.zip"
                // passes the form test when the file exists. A path ".../other.zip" returns null
                // at once.
                if (!localPath.isNullOrEmpty() && appInfo.frameworkVersion != null) {
                    // 本地包路径包含appId和type
                    if ((localPath.contains("$appId/$appletType") && localPath.endsWith("$appId.zip")) || localPath.endsWith(
                            StorageUtil.STREAMPACKAGE_FILE_SUFFIX
                        )
                    ) {
                        // 路径存在且有效
                        if (File(localPath).exists()) {
                            return appInfo
                        }
                    } else {
                        return null
                    }
                }
            } else {
                // 检查是否有frameworkVersion字段
                if (appInfo.frameworkVersion != null) {
                    return appInfo
                }
            }
        }

        return null
    }

    /**
     * Example: "a1" gives "a1.zip".
     */
    fun getArchiveFileName(appId: String): String {
        return "$appId.zip"
    }

    /**
     * Removes at most one trailing slash: "/x/y/" with "a.zip" gives "/x/y/a.zip".
     */
    fun joinArchivePath(archivePath: String, archiveFileName: String): String {
        return "${archivePath.removeSuffix("/")}/$archiveFileName"
    }

    /**
     * Both paths are made canonical, which resolves ".." and symbolic links. The base path gets a
     * separator appended, so a name that resolves to the directory itself is rejected. An
     * IOException during resolution counts as outside.
     */
    private fun isInsideDir(dir: String, fileName: String): Boolean {
        return try {
            val basePath = File(dir).canonicalPath
            val targetPath = File(joinArchivePath(dir, fileName)).canonicalPath
            targetPath.startsWith(basePath.removeSuffix(File.separator) + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    companion object {
        private const val TAG = "FinAppDownloader"

        /**
         * Accepts visible subdirectories only; each one is scanned with its own ArchiveFileFilter.
         */
        private object ArchiveDirFilter : FileFilter {
            override fun accept(file: File): Boolean {
                return file.isDirectory && !file.isHidden
            }
        }

        /**
         * A file is accepted, and so deleted by cleanOldArchives, when it belongs to an older
         * version. version is the name of the directory being scanned, while newVersion and
         * fileMd5 describe the current record.
         */
        private class ArchiveFileFilter(
            private val version: String,
            private val packages: List<Package>?,
            private val appType: String,
            private val newVersion: String,
            private val fileMd5: String,
            private val appId: String
        ) : FileFilter {
            override fun accept(file: File): Boolean {
                // For LOCAL applets, the file named "<appId>_<newVersion>_<md5>.ftpkg" is kept.
                // Names starting with "<appId>_<dirName>" are deleted. Other names, when packages
                // exist and the name differs from the parent directory's name, are matched by
                // package name with the extension stripped.
                if (appType == FinAppletType.LOCAL.value) {
                    val name = file.name
                    return if (name == "${appId}_${newVersion}_$fileMd5.ftpkg") {
                        false
                    } else if (name.startsWith("${appId}_${version}")) {
                        true
                    } else if (!packages.isNullOrEmpty() && name != file.parentFile?.name) {
                        val package_name = name.substring(0, name.lastIndexOf("."))
                        findPackageName(packages, package_name)
                    } else {
                        false
                    }
                } else {
                    val name = file.name
                    // Example without packages: dir "1.0", newVersion "1.2" and md5 "m" keep
                    // "1.2_m.zip" and delete "1.0_x.zip".
                    return if (packages.isNullOrEmpty() && name == "${newVersion}_$fileMd5.zip") {
                        false
                    } else if (packages.isNullOrEmpty() && name.startsWith(version)) {
                        true
                    } else if (!packages.isNullOrEmpty() && name != file.parentFile?.name) {
                        // With packages, the current marker has dots replaced by underscores:
                        // "1.2.0" with md5 "m" becomes "1_2_0_m".
                        findPackageFilterName(
                            packages,
                            name,
                            "$version",
                            "${newVersion.replace(".", "_")}_$fileMd5"
                        )
                    } else {
                        false
                    }
                }
            }

            /**
             * Walks the list in order. The first entry that has no fileUrl and a non-null root
             * settles the result: true on a name match, otherwise the answer from its subpackages.
             * Entries with a fileUrl match on name alone and let the loop continue when they
             * differ.
             */
            private fun findPackageName(packages: List<Package>, packageName: String): Boolean {
                for (packageInfo in packages) {
                    if (packageInfo.fileUrl.isNullOrEmpty() && packageInfo.root != null) {
                        return if (packageInfo.name == packageName) {
                            true
                        } else {
                            !packageInfo.subpackages.isNullOrEmpty() && findPackageName(
                                packageInfo.subpackages!!,
                                packageName
                            )
                        }
                    } else if (!packageInfo.fileUrl.isNullOrEmpty() && packageInfo.name == packageName) {
                        return true
                    }
                }
                return false
            }

            /**
             * The first entry with no fileUrl and a non-null root settles the result by prefix:
             * the old version deletes, the new marker keeps, and anything else is decided by its
             * subpackages. Entries with a fileUrl test "<name>_<version>" (delete) and
             * "<name>_<newVersion>" (keep), and otherwise the loop continues. Example:
             * "sub_1.0_a.zip" with package "sub" and version "1.0" returns true.
             */
            private fun findPackageFilterName(
                packages: List<Package>,
                packageName: String,
                version: String,
                newVersion: String
            ): Boolean {
                for (packageInfo in packages) {
                    if (packageInfo.fileUrl.isNullOrEmpty() && packageInfo.root != null) {
                        if (packageName.startsWith(version)) {
                            return true
                        } else if (packageName.startsWith(newVersion)) {
                            return false
                        } else {
                            return if (packageInfo.subpackages.isNullOrEmpty()) {
                                false
                            } else {
                                findPackageFilterName(
                                    packageInfo.subpackages!!,
                                    packageName,
                                    version,
                                    newVersion
                                )
                            }
                        }
                    } else if (!packageInfo.fileUrl.isNullOrEmpty()) {
                        if (packageName.startsWith("${packageInfo.name}_$version")) {
                            return true
                        } else if (packageName.startsWith("${packageInfo.name}_$newVersion")) {
                            return false
                        }
                    }
                }
                return false
            }
        }

        /**
         * Completes a handler-based subpackage download. owner gives access to the application and
         * to downloadLocalInterfaceSubpackage for retries. fileMD5 is the subpackage's expected
         * MD5, and fileMd5 is the applet's, kept for the retry. callback is used only when the
         * download is rerun.
         */
        private class LocalDownloadCallback(
            private val owner: FinAppDownloader,
            private val archiveFile: File,
            private val fileMD5: String,
            private val appletId: String,
            private val subpackage: Package,
            private val finRequest: FinRequest<File>,
            private val finApplet: FinApplet,
            private val appletType: String,
            private val version: String,
            private val fileMd5: String,
            private val url: String,
            private val filename: String,
            private val extraData: Map<String, Any>?,
            private val callback: FinCallback<File>
        ) :
            FinSimpleCallback<String>() {
            /**
             * The handler's result string is ignored; only archiveFile's length and MD5 decide the
             * outcome. An empty or missing file gives 12017.
             */
            override fun onSuccess(result: String?) {
                if (archiveFile.length() > 0) {
                    // The MD5 is compared only when one is expected. onError receives the message
                    // without a prefix because onError adds the prefix itself.
                    if (fileMD5.isNotEmpty() && fileMD5 != FileUtils2.getFileMd5(archiveFile)) {
                        val errorMsg =
                            owner.application.getLocalResString(R.string.fin_applet_error_code_applet_subpackage_check_md5_failed)
                        logDownloadResponse(false, appletId, url, archiveFile.name, errorMsg.withPrefixMsg())
                        onError(12019, errorMsg)
                    } else {
                        logDownloadResponse(true, appletId, url, archiveFile.name, null)
                        FinRequestManager.onRequestWithoutDuplicateSuccess(finRequest, archiveFile)
                    }
                } else {
                    onError(
                        12017,
                        owner.application.getLocalResString(R.string.fin_applet_error_code_download_applet_subpackage_failed)
                    )
                }
            }

            /**
             * The prefix is applied here once for every handler error. Any FinRequest handed back
             * leads to a full handler download again, including a fresh handler load.
             */
            override fun onError(code: Int, msg: String?) {
                val errorMsg = msg.orEmpty().withPrefixMsg()
                FinRequestManager.onRequestWithoutDuplicateFailure(
                    code,
                    errorMsg,
                    finRequest
                ) { nextFinRequest ->
                    owner.downloadLocalInterfaceSubpackage(
                        finApplet,
                        appletId,
                        appletType,
                        version,
                        fileMd5,
                        subpackage,
                        url,
                        filename,
                        extraData,
                        nextFinRequest,
                        callback
                    )
                }
            }
        }
    }
}
