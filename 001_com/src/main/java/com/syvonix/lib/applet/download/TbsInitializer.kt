/*
 * Brings up the TBS (X5) web core through QbSdk and reports the outcome to any number of waiting
 * TbsCallback listeners. init registers the caller in a shared list and lets only one
 * initialization run at a time. From there the core is either already loaded, prepared by the
 * SDK's own download, or downloaded by this class from a configured URL and installed locally. The
 * local path keeps the downloaded core and a JSON record of its URL and ETag, so later runs can
 * revalidate the core with a HEAD request instead of downloading it again. Every path ends in
 * CallbackDispatcher.onViewInitFinished, which notifies all listeners, empties the list and clears
 * the running flag.
 */
package com.syvonix.lib.applet.download

import android.content.Context
import android.os.Build
import com.syvonix.lib.applet.client.FinAppConfig
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.runAsync
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.AppDirUtils
import com.syvonix.lib.applet.utils.StreamUtils
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.QbSdk.PreInitCallback
import com.tencent.smtt.sdk.TbsListener
import com.tencent.smtt.utils.TbsLog
import com.tencent.smtt.utils.TbsLogClient
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

class TbsInitializer(private val context: Context) {
    
    /**
     * Listener contract. onDisabled and onViewInitFinished are terminal: after either, the
     * listener is dropped from the shared list. The download and install events can fire many
     * times before that.
     */
    interface TbsCallback {
        fun onDisabled()
        fun onInstallFinish()
        fun onViewInitFinished(success: Boolean)
        fun onDownloadProgress(progress: Int)
        fun onDownloadFinish(success: Boolean)
    }

    companion object {
        // 维护外部回调列表
        private val callbacks: CopyOnWriteArrayList<TbsCallback> by lazy { CopyOnWriteArrayList<TbsCallback>() }
        /**
         * Set by the first init call that gets past the lock and cleared by the dispatcher's
         * terminal events. It and the callback list are guarded by locking on the companion
         * object.
         */
        private var tbsInitializing = false
    }

    /**
     * 延迟初始化 OkHttpClient
     */
    private val okHttpClientProvider: Lazy<OkHttpClient> = lazy {
        // Built on the first getOkHttpClient call, once per TbsInitializer instance. Connect, read
        // and write each wait up to 100 seconds, which suits a large core download.
        OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS)
                .build()
    }

    /**
     * Turns raw SDK listener codes into dispatcher events. Download success means code 100, and
     * install completion is forwarded only for code 200. Any other install code is logged and
     * dropped.
     */
    private class TbsListenerAdapter(private val dispatcher: CallbackDispatcher) : TbsListener {
        override fun onDownloadFinish(p0: Int) {
            FLog.d("Tbs", "Tbs onDownloadFinish : $p0")
            dispatcher.onDownloadFinish(p0 == 100)
        }

        override fun onDownloadProgress(p0: Int) {
            FLog.d("Tbs", "Tbs onDownloadProgress : $p0")
            dispatcher.onDownloadProgress(p0)
        }

        override fun onInstallFinish(p0: Int) {
            FLog.d("Tbs", "Tbs onInstallFinish : $p0")
            if (p0 == 200) {
                dispatcher.onInstallFinish()
            }
        }
    }

    /**
     * May be called from several places at once. Only the first caller starts the work, and later
     * callers just join the list and receive the same result.
     */
    fun init(finAppConfig: FinAppConfig, callback: TbsCallback? = null) {
        if (finAppConfig.isDisableTbs) {
            FLog.d("Tbs", "Tbs is disabled")
            // The disabled path notifies only this caller, without registering it or touching the
            // shared flag.
            callback?.onDisabled()
            return
        }

        // Registering before checking the flag means a second caller is still notified by the
        // dispatcher of the run already in progress, because every dispatcher reads the same
        // shared list.
        synchronized(TbsInitializer) {
            if (callback != null) {
                callbacks.add(callback)
            }

            if (tbsInitializing) {
                FLog.d("Tbs", "Tbs is initializing")
                return
            } else {
                tbsInitializing = true
            }
        }

        // 创建回调调度器
        val callbackDispatcher = CallbackDispatcher()
        // 初始化tbs
        QbSdk.disableSensitiveApi()
        // Routes the SDK's own logging through a TbsLogClient for this context before any other
        // QbSdk call.
        TbsLog.setTbsLogClient(TbsLogClient(context))
        //通过 QbSdk.getTbsVersion(context)接口来判断X5内核的内核加载情况
        val tbsVersion = QbSdk.getTbsVersion(context)
        FLog.d("Tbs", "tbsVersion: $tbsVersion")
        // A positive version means a core is already present. The terminal success event clears
        // the list and the flag, so the next init starts afresh.
        if (tbsVersion > 0) {
            //当前X5已初始化, 则可以直接调用onViewInitFinished
            callbackDispatcher.onViewInitFinished(true)
            return
        }
        // A local core is downloaded from finAppConfig.tbsCoreUrl and installed by this class.
        // Otherwise the SDK fetches the core itself and reports through TbsListenerAdapter.
        if (finAppConfig.isUseLocalTbsCore) {
            initLocalTbsCore(finAppConfig, callbackDispatcher)
        } else {
            // X5 不能加载时重置
            val canLoadX5 = QbSdk.canLoadX5(context)
            FLog.d("Tbs", "Tbs canLoadX5: $canLoadX5")
            // If the SDK says X5 cannot load, its state is reset before initX5Environment runs.
            // The value after the reset is only logged.
            if (!canLoadX5) {
                QbSdk.reset(context)
                FLog.d("Tbs", "Tbs reset canLoadX5: ${QbSdk.canLoadX5(context)}")
            }
            //wifi/移动网络下是否下载x5内核
            QbSdk.setDownloadWithoutWifi(true)
            // TBS 内核下载进度callback
            QbSdk.setTbsListener(TbsListenerAdapter(callbackDispatcher))
            QbSdk.initX5Environment(context, object : PreInitCallback {
                override fun onViewInitFinished(isX5Core: Boolean) {
                    FLog.d("Tbs", "onViewInitFinished isX5Core: $isX5Core")
                    if (isX5Core) {
                        callbackDispatcher.onViewInitFinished(true)
                    } else {
                        // A non-X5 result is not reported as failure straight away; polling gives
                        // a background install up to about a minute to produce a version.
                        pollCheckTbsInstall(callbackDispatcher, false)
                    }
                }

                override fun onCoreInitFinished() {
                    FLog.d("Tbs", "onCoreInitFinished")
                }

            })
        }
    }

    /**
     * 本地加载 x5 内核
     */
    private fun initLocalTbsCore(finAppConfig: FinAppConfig, callback: TbsCallback?) {
        // Decides between reusing a cached core and downloading a fresh one. The cache is reused
        // only if a release file with content and a matching cache record exist. All outcomes
        // reach the callback asynchronously.
        FLog.d("Tbs", "initLocalTbsCore")
        //确定cpu类型
        val cpuAPI = Build.CPU_ABI
        // The file name is appended directly to the base URL. For example, base "X/" on an
        // arm64-v8a device gives "X/arm64-v8a_release.tbs", and every other ABI gets
        // "X/armeabi_release.tbs".
        val coreUrl = finAppConfig.tbsCoreUrl + when (cpuAPI) {
            "arm64-v8a" -> "arm64-v8a_release.tbs"
            else -> "armeabi_release.tbs"
        }
        //apk存储地址
        val dir = AppDirUtils.tbsDir(context)
        val tbsCoreRelease = File(dir, "tbs_core_release.apk")
        //缓存地址
        val cacheFile = AppDirUtils.tbsCacheFile(context)
        // Installs from a fresh copy of the release file, so the downloaded release stays in place
        // as the cache for later runs. A copy or install error reports failure.
        fun installTbs() {
            FLog.d("Tbs", "initLocalTbsCore install")
            val tbsCoreInstall = File(dir, "tbs_core_install.apk")
            try {
                tbsCoreInstall.delete()
                tbsCoreRelease.copyTo(tbsCoreInstall, true)
                installLocalTbsCore(tbsCoreInstall, callback)
            } catch (e: Exception) {
                e.printStackTrace()
                callback?.onViewInitFinished(false)
            }
        }

        // Deletes the old release and cache record first, so a failed download cannot leave a
        // stale release paired with an old ETag.
        fun downloadTbsCore() {
            FLog.d("Tbs", "initLocalTbsCore download")
            tbsCoreRelease.delete()
            cacheFile.delete()
            val tempFile = File(dir, "tbs_core_release.apk.tmp")
            if (!tempFile.exists() || !tempFile.isFile) {
                try {
                    val isSuccess = tempFile.createNewFile()
                    FLog.d("Tbs", "initLocalTbsCore download tempFile isSuccess:$isSuccess exists:${tempFile.exists()}")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Runs on OkHttp's callback thread. Success continues straight into installTbs on that
            // thread.
            getOkHttpClient().newCall(Request.Builder().url(coreUrl).build()).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    FLog.e("Tbs", "initLocalTbsCore download failed: ${e.message}")
                    tempFile.delete()
                    callback?.onDownloadFinish(false)
                    callback?.onViewInitFinished(false)
                }

                override fun onResponse(call: Call, response: Response) {
                    val code = response.code()
                    FLog.d("Tbs", "initLocalTbsCore download code: $code")
                    if (code == 200) {
                        var inStream: InputStream? = null
                        var outStream: BufferedOutputStream? = null
                        try {
                            val body = response.body()!!
                            val length = body.contentLength()
                            inStream = body.byteStream()
                            var tempLastProgress = -1
                            val isExists = tempFile.exists()
                            FLog.d("Tbs", "initLocalTbsCore download tempFile exists = $isExists")
                            if (!isExists) {
                                tempFile.parentFile?.mkdirs()
                                tempFile.createNewFile()
                                FLog.d("Tbs", "initLocalTbsCore download tempFile exists = ${tempFile.exists()}")
                            }
                            outStream = BufferedOutputStream(FileOutputStream(tempFile))
                            val bufferSize = 8192
                            val buffer = ByteArray(bufferSize)
                            var currentBytes = 0
                            var bufRead: Int
                            while (true) {
                                bufRead = inStream.read(buffer)
                                if (bufRead != -1) {
                                    outStream.write(buffer, 0, bufRead)
                                    //更新数据大小
                                    currentBytes += bufRead
                                    // The percent is only reported when the content length is
                                    // known and the integer value changes. With length 1,000,000,
                                    // reading 8192 bytes gives 0, and 16384 bytes gives 1. An
                                    // unknown length of -1 yields no progress events.
                                    var tempProgress = (currentBytes * 1.0f / length * 100).toInt()
                                    if (length > 0 && tempProgress != tempLastProgress) {
                                        tempLastProgress = tempProgress
                                        FLog.d("Tbs", "initLocalTbsCore Tbs onDownloadProgress : $tempProgress")
                                        callback?.onDownloadProgress(tempProgress)
                                    }
                                } else {
                                    break
                                }
                            }
                            //将输出流缓冲区的数据 写入 到底层输出流
                            outStream.flush()
                            // Bytes go to the .tmp file and only take the release name once the
                            // stream has been fully read and flushed.
                            tempFile.renameTo(tbsCoreRelease)
                            callback?.onDownloadFinish(true)
                            //当前etag
                            val eTag = response.header("Etag")
                            FLog.d("Tbs", "initLocalTbsCore download eTag: $eTag")
                            // The URL and ETag saved here are what the next run compares against
                            // the server in checkDownload.
                            val downloadInfo = TbsCoreDownloadInfo(coreUrl, eTag)
                            if (cacheFile.exists()) {
                                if (!cacheFile.isFile) {
                                    cacheFile.createNewFile()
                                }
                            } else {
                                cacheFile.createNewFile()
                            }
                            val cacheInfo = gSon.toJson(downloadInfo)
                            cacheFile.writeText(cacheInfo)
                            FLog.d("Tbs", "initLocalTbsCore download success")
                            installTbs()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            tempFile.delete()
                            tbsCoreRelease.delete()
                            cacheFile.delete()
                            callback?.onDownloadFinish(false)
                            callback?.onViewInitFinished(false)
                        } finally {
                            StreamUtils.close(inStream, outStream)
                        }
                    } else {
                        // A non-200 status closes the response without reading it and ends
                        // initialization as failed.
                        response.close()
                        tempFile.delete()
                        callback?.onDownloadFinish(false)
                        callback?.onViewInitFinished(false)
                    }
                }
            })
        }

        // Revalidates the cached core with a HEAD request. A network failure or a non-200 status
        // falls back to installing the file already on disk. Only a 200 with a different ETag
        // triggers a new download.
        fun checkDownload(localDownloadInfo: TbsCoreDownloadInfo) {
            FLog.d("Tbs", "initLocalTbsCore checkDownload")
            getOkHttpClient().newCall(Request.Builder().url(coreUrl).method("HEAD", null).build()).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    FLog.e("Tbs", "initLocalTbsCore checkDownload failed: ${e.message}")
                    installTbs()
                }

                override fun onResponse(call: Call, response: Response) {
                    val code = response.code()
                    FLog.d("Tbs", "initLocalTbsCore checkDownload code: $code")
                    if (code == 200) {
                        //当前etag
                        val eTag = response.header("Etag")
                        FLog.d("Tbs", "initLocalTbsCore checkDownload eTag: $eTag")
                        // A missing ETag header gives null, which never equals the stored
                        // non-blank value, so that case downloads again.
                        if (eTag == localDownloadInfo.getETag()) {
                            installTbs()
                        } else {
                            downloadTbsCore()
                        }
                    } else {
                        installTbs()
                    }
                }
            })
        }

        // All four conditions must hold before the cached core is considered. Otherwise the code
        // falls through to a full download.
        if (tbsCoreRelease.exists() && tbsCoreRelease.length() > 0 && cacheFile != null && cacheFile.exists()) {
            val info = cacheFile.readText()
            if (info.isNotBlank()) {
                val downloadInfo = try {
                    gSon.fromJson(info, TbsCoreDownloadInfo::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                FLog.d("Tbs", "initLocalTbsCore cache: $downloadInfo")
                // The record must match the URL built for this device's ABI and carry a non-blank
                // ETag. An unparsable, mismatched or ETag-less record leads to a download.
                if (downloadInfo != null && downloadInfo.url == coreUrl && !downloadInfo.getETag().isNullOrBlank()) {
                    checkDownload(downloadInfo)
                    return
                }
            }
        }
        downloadTbsCore()
    }

    /**
     * Hands the copied core to QbSdk off the calling thread, then decides the result by polling
     * rather than by the initX5Environment callback, whose outcome is only logged.
     */
    private fun installLocalTbsCore(tbsCoreInstall: File, callback: TbsCallback?) {
        FLog.d("Tbs", "installLocalTbsCore start")
        runAsync {
            try {
                QbSdk.installLocalTbsCore(context, 1, tbsCoreInstall.absolutePath)
                QbSdk.initX5Environment(context, object : PreInitCallback {
                    override fun onCoreInitFinished() {
                        FLog.d("Tbs", "installLocalTbsCore onCoreInitFinished")
                    }

                    override fun onViewInitFinished(p0: Boolean) {
                        FLog.d("Tbs", "installLocalTbsCore onViewInitFinished p0: $p0")
                    }

                })
                // Started right after installLocalTbsCore returns. The first check runs at once
                // and later ones give the install time to show a positive version.
                pollCheckTbsInstall(callback, true)
            } catch (e: Exception) {
                FLog.d("Tbs", "installLocalTbsCore：${e.message}")
                callback?.onViewInitFinished(false)
            }
        }
    }

    /**
     * 轮询检测X5是否安装
     */
    private fun pollCheckTbsInstall(callback: TbsCallback?, isLocal: Boolean) {
        try {
            // The Timer's own thread runs every check, and each path that reaches a result cancels
            // the timer.
            val timer = Timer()
            // Captured by the task and changed only on the timer's thread.
            var time = 0
            // 每秒检测一次，最多检测60次
            timer.schedule(object : TimerTask() {
                override fun run() {
                    time++
                    val version = QbSdk.getTbsVersion(context)
                    FLog.d("Tbs", "isLocalTbsCore=$isLocal  pollCheckTbsInstall version: $version")
                    // A positive version is success. Reporting it through the dispatcher clears
                    // the listener list and the running flag.
                    if (version > 0) {
                        FLog.d("Tbs", "isLocalTbsCore=$isLocal pollCheckTbsInstall success")
                        callback?.onViewInitFinished(true)
                        timer.cancel()
                    } else if (time >= 60) {
                        callback?.onViewInitFinished(false)
                        timer.cancel()
                    }
                }
            }, 0, 1000)
        } catch (e: Exception) {
            FLog.d("Tbs", "isLocalTbsCore=$isLocal pollCheckTbsInstall：${e.message}")
            callback?.onViewInitFinished(false)
        }
    }

    /**
     * 回调调度器
     */
    class CallbackDispatcher : TbsCallback {
        /**
         * Each method snapshots the list under the lock and then notifies outside it, so a
         * listener can call init again without deadlocking on the same lock.
         */
        override fun onDisabled() {
            val list = synchronized(TbsInitializer) {
                val result = callbacks.toList()
                callbacks.clear()
                tbsInitializing = false
                result
            }
            list.forEach { it.onDisabled() }
        }

        /**
         * Not terminal. The list and flag are left unchanged because more events, and the final
         * onViewInitFinished, are still to come.
         */
        override fun onInstallFinish() {
            val list = synchronized(TbsInitializer) {
                callbacks.toList()
            }
            list.forEach { it.onInstallFinish() }

        }

        /**
         * Terminal. Listeners are removed and the flag is cleared before anyone is notified, so a
         * listener that calls init starts a new run.
         */
        override fun onViewInitFinished(success: Boolean) {
            val list = synchronized(TbsInitializer) {
                val result = callbacks.toList()
                callbacks.clear()
                tbsInitializing = false
                result
            }
            list.forEach { it.onViewInitFinished(success) }
        }

        override fun onDownloadProgress(progress: Int) {
            val list = synchronized(TbsInitializer) {
                callbacks.toList()
            }
            list.forEach { it.onDownloadProgress(progress) }
        }

        /**
         * Reports the download result only. Listeners stay registered until the install or view
         * initialization finishes.
         */
        override fun onDownloadFinish(success: Boolean) {
            val list = synchronized(TbsInitializer) {
                callbacks.toList()
            }
            list.forEach { it.onDownloadFinish(success) }
        }
    }

    /**
     * The first call creates the client, and later calls on the same instance reuse it.
     */
    private fun getOkHttpClient(): OkHttpClient {
        return okHttpClientProvider.value
    }

}
