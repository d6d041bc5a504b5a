/*
 * Runs a bound service that takes a preload configuration, hands each listed game to a
 * PreDownloadManager and forwards start, pause, complete and fail events as JSON strings to one
 * registered IPreDownloadCallback. A binder call to startPreDownload checks the caller's uid and
 * moves to the IO scope. There, parseConfig sets canDownloadMobile and resVersion, then
 * shouldTriggerPreload and startPreload read them, so parsing must come first. startPreload counts
 * the per-game download callbacks and calls onDownloadFinished once all have arrived. Pause
 * requests travel through the process-wide preloadState LiveData, which the service observes from
 * onCreate until onDestroy.
 */
package com.nearme.instant.quickgame.responder.preload

import app.core.util.PreloadCache
import app.core.PreloadReporter
import app.core.util.VersionChecker
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Environment
import android.os.IBinder
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.heytap.cdo.jits.domain.dto.GameCacheConfigDto
import com.heytap.gameunion.predownload.IBgPreDownloadServer
import com.heytap.gameunion.predownload.IPreDownloadCallback
import com.heytap.nearx.tangramconfig.observable.Scheduler
import com.nearme.common.util.AppUtil
import org.json.JSONObject
import org.brivirel.statistics.Source
import com.nearme.network.request.GetRequest
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.cloudconfig.CloudConfigManager
import com.nearme.play.sdk.cloudconfig.bean.CacheConfigEntity
import com.nearme.play.sdk.common.QgNetWorkManager
import com.nearme.play.sdk.common.URLConfig
import com.nearme.play.sdk.utils.KVUtil
import com.nearme.play.sdk.utils.NetInfoUtil
import java.io.FileDescriptor
import java.io.PrintWriter
import java.util.HashMap
import java.util.HashSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONException

/**
 * Bound service that pre-downloads quick game resources described by a preload configuration
 * and reports progress through [IPreDownloadCallback].
 */
class QGamePreloadService : Service() {

    /**
     * Stays -1 until a binder call passes isUidAllowed; isCallerAllowed looks up packages for this
     * stored uid, not for whoever is calling at that moment.
     */
    private var callingUid: Int = -1
    private var callback: IPreDownloadCallback? = null
    /**
     * Reset to null by each startPreload so updateFileInfo rebuilds it from the new config; later
     * updates only copy it with a new status and progress.
     */
    private var fileInfo: FileInfo? = null
    /**
     * Replaced on every startPreload after the old one's downloads are cancelled; the dump
     * commands create one lazily if none exists.
     */
    private var downloadManager: PreDownloadManager? = null
    private var preloadCache: PreloadCache? = null
    /**
     * Kept so onDownloadFinished can mark the file list complete after the games have finished.
     */
    private var cacheConfig: GameCacheConfigDto? = null
    private var versionChecker: VersionChecker? = null
    /**
     * SupervisorJob keeps one failed coroutine from cancelling its siblings; the scope is
     * cancelled in onDestroy.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private var canDownloadMobile: Boolean = false
    /**
     * Written by parseConfig; the default "0" makes shouldTriggerPreload skip the version check.
     */
    private var resVersion: String = "0"
    /**
     * Millisecond timestamp string set per startPreload, tagging every reporter event of that run.
     */
    private var taskId: String = "0"

    /**
     * Held in a field so that onDestroy can remove this same instance, because observeForever has
     * no lifecycle owner to detach it.
     */
    private val stateObserver = Observer<Int> { pauseDownload(it) }

    override fun onCreate() {
        super.onCreate()
        QGLog.d(TAG, "onCreate: ")
        versionChecker = VersionChecker(this.applicationContext)
        // observeForever delivers the current value at once; the initial 0 reaches pauseDownload,
        // which ignores it.
        preloadState.observeForever(stateObserver)
        // Stores each cloud cache config emitted on the IO scheduler through saveCacheConfig.
        CloudConfigManager.instance.getCacheConfig()?.subscribeOn(Scheduler.io())?.subscribe {cacheConfigEntity: CacheConfigEntity ->  saveCacheConfig(cacheConfigEntity) }

    }

    override fun dump(fd: FileDescriptor?, writer: PrintWriter?, args: Array<out String>?) {
        super.dump(fd, writer, args)
        // The dump commands only work in debuggable builds.
        if (!AppUtil.isDebuggable(applicationContext)) {
            return
        }

        writer?.println("PreloadService: dump...")

        if (args.isNullOrEmpty()) {
            writer?.println("PreloadService: dump...no args...")
            return;
        }

        // args[0] picks the command. preloadGame runs parseConfig and startPreload on the file's
        // contents but skips shouldTriggerPreload. preloadGameRes uses args[1] as the URL, or an
        // empty string if it is absent. cleanCache clears the HTTP cache.
        when(args.get(0)) {
            "preloadGame" -> {

                var content = ""
                try {
                    val configFile = java.io.File(Environment.getExternalStorageDirectory(), "games/game_pkg.json")
                    if (configFile.exists()) {
                        content = configFile.readText()
                    } else {
                        writer?.println("PreloadService: file not found: ${configFile.absolutePath}")
                    }
                } catch (e: Exception) {
                    writer?.println("PreloadService: error reading file: ${e.message}")
                    QGLog.e(TAG, "Error reading game_pkg.json", e)
                }
                // Content stays empty when the file is missing or reading it failed, so no task is
                // launched.
                if (content.isEmpty()) {
                    return
                }
                scope.launch {
                    // Runs on the IO scope because parseConfig may fall back to a blocking server
                    // request; startPreload still applies its Wi-Fi and caller checks.
                    parseConfig(content)?.let { startPreload(it) }
                }
            }

            "preloadGameRes" -> {

                var url = ""
                if (args.size > 1) {
                    url = args[1]
                }
                writer?.println("PreloadService: dump $url")

                if (downloadManager == null) {
                    downloadManager = PreDownloadManager()
                }
                downloadManager?.startPreloadFromUrl( applicationContext, url)
            }

            "cleanCache" -> {
                if (downloadManager == null) {
                    downloadManager = PreDownloadManager()
                }
                downloadManager?.clearHttpCache()
            }

            else -> {
                writer?.println("PreloadService: dump: invalid args")
            }

        }
    }

    override fun onDestroy() {
        scope.cancel()
        QGLog.d(TAG, "onDestroy: ...")
        preloadState.removeObserver(stateObserver)
        downloadManager?.cancelAllDownloads()
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder = binder

    private val binder = object : IBgPreDownloadServer.Stub() {
        override fun getVersion(): Int = 0

        override fun registerPreDownloadEventCallback(pCallback: IPreDownloadCallback?) {
            // Only one callback is kept; registering again replaces the previous one.
            callback = pCallback
        }

        override fun unregisterPreDownloadEventCallback() {
            callback = null
        }

        override fun startPreDownload(preDownloadConfig: String?) {
            // The Binder caller uid is only readable on the binder thread, so it is captured and
            // checked here before work moves to the IO scope; isCallerAllowed later reads this field.
            val uid = Binder.getCallingUid()
            if (!isUidAllowed(uid)) {
                return
            }
            callingUid = uid
            scope.launch {
                startPreDownloadTask(preDownloadConfig)
            }
        }

        override fun pausePreDownload() {
            // Posts 1 to preloadState; the observer then runs pauseDownload(1) on the main thread,
            // which sends onPause with state 1 and cancels the downloads.
            postState(MODE_ONE)
        }

        override fun getPreDownloadFilesInfo() {
            // Sends the current file list, or "{}" when there is no list yet.
            callbackEvent(EVENT_FILE_INFO, serializeFileInfo())
        }

        override fun deletePreDownloadFiles(fileNameArray: Array<String>?) {
        }
    }

    private fun startPreDownloadTask(preDownloadConfig: String?) {
        val conf = parseConfig(preDownloadConfig)

        // Runs after parseConfig because that call sets the resVersion this check reads.
        if (!shouldTriggerPreload()) {
            return
        }
        if (conf != null) {
            startPreload(conf)
        }
    }

    fun startPreload(preLoadInfo: GameCacheConfigDto) {
        // The Wi-Fi check runs before the caller check; binder callers were already checked in
        // startPreDownload.
        if (shouldSkipNonWifi() || preLoadInfo.games == null || !isCallerAllowed()) {
            return
        }
        val gameSource = Source()
        gameSource.packageName = HTMS_PACKAGE_NAME
        gameSource.type = "msp_preload"
        this.cacheConfig = preLoadInfo
        // Cancels the previous run's downloads before a new manager and cache take over.
        downloadManager?.cancelAllDownloads()
        downloadManager = PreDownloadManager()
        preloadCache = PreloadCache(this.applicationContext)

        taskId = System.currentTimeMillis().toString()
        PreloadReporter.setEventTime(taskId)
        val downloadSet = HashSet<String>()
        try {
            var error = false
            // Clearing fileInfo forces a fresh list with status CREATED and progress 0, which is
            // then sent with onStart.
            fileInfo = null
            updateFileInfo(preLoadInfo, STATUS_CREATED, 0)
            callbackEvent(EVENT_START, serializeFileInfo())

            // The lambda changes completeCount and error, both captured. For example, with three
            // games whose results arrive as true, false, true, error becomes true at the second
            // callback and the third reaches size 3, which triggers onDownloadFinished(true, ...).
            var completeCount = 0
            for (dto in preLoadInfo.games) {
                val gameInfo = dto
                downloadSet.add(gameInfo.pkgName)
                downloadManager?.startDownload(dto, gameSource) { result ->
                    if (result) {
                        // Reports success per package with the flag true; the report for the whole
                        // set, with the flag false, comes from onDownloadFinished.
                        preloadCache?.saveValidUntil(gameInfo.pkgName, gameInfo.validUntil)
                        PreloadReporter.reportDownloadSuccess(resVersion, taskId, gameInfo.pkgName, true)
                    } else {
                        error = true
                    }
                    completeCount++
                    // 只收到所有下载任务已结束的回调，算预加载结束
                    if (completeCount >= preLoadInfo.games.size) {
                        onDownloadFinished(error, downloadSet)
                    }
                }
            }

            downloadManager?.startPreloadGameRes(this.applicationContext)
            // An empty list produces no download callbacks, so the run is finished here, with
            // error false and an empty set.
            if (preLoadInfo.games.isEmpty()) {
                onDownloadFinished(error, downloadSet)
            }
        } catch (e: Exception) {
            // ignored; the task is still reported below
        } finally {
            // Runs whether or not the loop threw, so the preload start is always reported with
            // every package name queued so far.
            PreloadReporter.reportPreloadStart(resVersion, taskId, downloadSet.toString())
        }
    }

    /**
     * A failure sends onFail with errorCode 6 and a 180-second delay, and records resVersion as
     * failed. A success marks every file COMPLETE at 100 and sends onComplete with state 1. In
     * both cases the manager is recycled and the cache is finished with the package set.
     */
    private fun onDownloadFinished(error: Boolean, downloadSet: HashSet<String>) {
        if (error) {
            QGLog.d(TAG, "startDownload: download failed")
            callbackEvent(EVENT_FAIL, buildEventJson(EVENT_FAIL, STATE_FAILED))
            versionChecker?.recordResult(resVersion, false)
        } else {
            QGLog.d(TAG, "startDownload: download success")
            cacheConfig?.let {
                updateFileInfo(it, STATUS_COMPLETE, 100)
            }
            callbackEvent(EVENT_COMPLETE, buildEventJson(EVENT_COMPLETE, STATE_READY))
            PreloadReporter.reportDownloadSuccess(resVersion, taskId, downloadSet.toString(), false)
            versionChecker?.recordResult(resVersion, true)
        }
        downloadManager?.recycle()
        preloadCache?.finish(downloadSet)
    }

    private fun shouldTriggerPreload(): Boolean {
        if (!TextUtils.isEmpty(resVersion) && resVersion != "0") {
            // A null versionChecker allows the preload. For example, resVersion "0" or empty
            // always allows it, while any other value asks isVersionValid.
            return versionChecker?.isVersionValid(resVersion) ?: true
        } else {
            QGLog.d(TAG, "shouldTriggerPreload: resVersion is empty or 0, allow preload")
            return true
        }
    }

    private fun shouldSkipNonWifi(): Boolean {
        // Mobile data is allowed only when the config set canDownloadMobile; otherwise onFail is
        // sent with errorCode 4.
        if (!canDownloadMobile && !NetInfoUtil.isWifiNetWork(this)) {
            callbackEvent(EVENT_FAIL, buildEventJson(EVENT_FAIL, STATE_NO_WIFI))
            QGLog.d(TAG, "startDownload: not a wifi network")
            return true
        }
        return false
    }


    private fun isCallerAllowed(): Boolean {
        val packages = getCallingPackages()
        // A uid with no packages counts as not allowed.
        return packages?.contains(HTMS_PACKAGE_NAME) ?: false
    }

    private fun isUidAllowed(uid: Int): Boolean {
        return packageManager.getPackagesForUid(uid)?.contains(HTMS_PACKAGE_NAME) ?: false
    }


    /**
     * Exceptions from the remote callback are logged and swallowed so that the download flow
     * continues, for example when the client process has died.
     */
    private fun callbackEvent(event: String, data: String) {
        try {
            callback?.onEvent(event, data)
        } catch (e: Exception) {
            QGLog.w(TAG, "callbackEvent: ", e)
        }
    }

    /**
     * Ignores 0, the LiveData's initial value. State 2 sends onFail with errorCode 3, and any
     * other value sends onPause carrying that value. Both paths cancel all downloads.
     */
    private fun pauseDownload(state: Int) {
        QGLog.d(TAG, "pauseDownload: $state")
        if (state == 0) {
            return
        }
        if (state == STATE_CANCELLED) {
            callbackEvent(EVENT_FAIL, buildEventJson(EVENT_FAIL, STATE_PAUSED))
        } else {
            callbackEvent(EVENT_PAUSE, buildEventJson(EVENT_PAUSE, state))
        }
        downloadManager?.cancelAllDownloads()
    }

    /**
     * For example, (onFail, 4) gives {"errorCode":4,"delaySeconds":180}, pause and complete give
     * {"state":n}, and any other event gives "{}".
     */
    private fun buildEventJson(event: String, state: Int): String {
        val json = JSONObject()
        when (event) {
            EVENT_PAUSE -> {
                json.put(STATE_KEY, state)
            }
            EVENT_COMPLETE -> {
                json.put(STATE_KEY, state)
            }
            EVENT_FAIL -> {
                json.put("errorCode", state)
                json.put("delaySeconds", 180)
            }
        }
        return json.toString()
    }


    private fun serializeFileInfo(): String {
        val info = fileInfo ?: return emptyFileInfoJson
        return runCatching { gson.toJson(info) }.getOrElse { emptyFileInfoJson }
    }

    private fun getCallingPackages(): Array<String>? {
        return packageManager.getPackagesForUid(callingUid)
    }

    fun parseConfig(config: String?): GameCacheConfigDto? {
        // Null, empty or malformed input becomes an empty object, so canDownloadMobile falls back
        // to false.
        val json = if (config.isNullOrEmpty()) "{}" else config
        val root = try {
            JSONObject(json)
        } catch (e: JSONException) {
            JSONObject()
        }
        canDownloadMobile = root.optBoolean("canDownloadMobile", false)
        val ext = root.optString("ext")

        if (ext != null) {
            // When ext is missing or Gson cannot map it, runCatching yields null and the config is
            // fetched from the server.
            val conf: GameCacheConfigDto? = runCatching {
                // Assigned before Gson runs, so resVersion keeps the new value even when the
                // mapping then fails.
                resVersion = JSONObject(ext).optString("res_version")
                QGLog.d(TAG, "parseJsonConfig: resVersion $resVersion")
                gson.fromJson(ext, GameCacheConfigDto::class.java)
            }.getOrNull()
            if (conf != null) return conf
        }

        return getPreLoadInfoFromServer()
    }

    private fun getPreLoadInfoFromServer(): GameCacheConfigDto? {
        return try {
            val request = PreloadConfigRequest()
            // Blocking call, so only made from the IO scope. A network error or a failed cast
            // returns null, and startPreload is then skipped.
            val result = QgNetWorkManager.getInstance().request(request, HashMap<String, String>()) as GameCacheConfigDto
            QGLog.d(TAG, "getPreLoadInfoFromServer: $result")
            result
        } catch (e: Exception) {
            null
        }
    }

    private fun updateFileInfo(dto: GameCacheConfigDto, status: String, progress: Int) {
        // An existing list only gets a new status and progress. Otherwise one entry is built per
        // game's main file plus one per sub, named by subName. For example, a main of 100 with
        // subs of 20 and 30 gives three files and a total of 150. Any exception leaves fileInfo
        // null.
        fileInfo = fileInfo?.let { updateFileStatus(it, status, progress) } ?: try {
            val fileList = arrayListOf<File>()
            var fileSize = 0L
            for (dto in dto.games) {
                val file = buildFile(dto.main, dto.pkgName, status)
                fileSize += file.fileSize
                fileList.add(file)
                val subs = dto.subs
                if (subs != null) {
                    for (subItem in subs) {
                        val subFile = buildFile(subItem, subItem[SUB_NAME_KEY] as String, status)
                        fileSize += subFile.fileSize
                        fileList.add(subFile)
                    }
                }
            }
            // Its first argument is the value updateFileStatus carries as needBgPreDownload.
            FileInfo(1, fileSize, fileList)
        } catch (e: Exception) {
            QGLog.e(TAG, "generateFileInfo: ", e)
            null
        }
    }

    /**
     * A missing or wrongly typed size or md5 yields size 0 and md5 "null", so one bad entry does
     * not drop the whole list.
     */
    private fun buildFile(data: Map<String, Any>, name: String, status: String): File {
        return try {
            val fileSize = toLongValue(data[FILE_SIZE_KEY] as Number)
            val md5 = data[MD5_KEY] as String
            File(fileSize, 0, status, md5, name)
        } catch (e: Exception) {
            File(0, 0, status, "null", name)
        }
    }

    /**
     * Gson maps untyped JSON numbers in a Map to Double, so 1048576.0 becomes 1048576; Float and
     * other Number types become 0.
     */
    private fun toLongValue(number: Number): Long {
        return when (number) {
            is Int -> number.toLong()
            is Long -> number.toLong()
            is Double -> number.toLong()
            else -> 0L
        }
    }

    private fun saveCacheConfig(cacheConfigEntity: CacheConfigEntity) {
        val config = Gson().toJson(cacheConfigEntity)
        QGLog.d(TAG, "saveCacheConfig "+ config)
        // Saved as JSON under res_cache_config in the game_cache_config_sp store.
        KVUtil.putString(applicationContext, "game_cache_config_sp", "res_cache_config", config)
    }

    /**
     * Keeps the total size and each file's size, md5 and name, and sets the same progress and
     * status on every file.
     */
    private fun updateFileStatus(original: FileInfo, newStatus: String, newProgress: Int): FileInfo {
        return FileInfo(
            original.needBgPreDownload,
            original.totalSize,
            original.fileList.map { file ->
                File(file.fileSize, newProgress, newStatus, file.md5, file.fileName)
            }
        )
    }

    /**
     * GET request whose result class tells the network layer to map the response to
     * GameCacheConfigDto.
     */
    class PreloadConfigRequest : GetRequest() {
        override fun getUrl(): String = URLConfig.getGamePreloadConfigUrl()

        override fun getResultDtoClass(): Class<*> = GameCacheConfigDto::class.java
    }

    companion object {
        private const val TAG = "QGamePreloadService"
        private const val EVENT_FILE_INFO = "onFileInfo"
        private const val EVENT_START = "onStart"
        private const val EVENT_PAUSE = "onPause"
        private const val EVENT_COMPLETE = "onComplete"
        private const val EVENT_FAIL = "onFail"
        private const val STATE_KEY = "state"
        private const val FILE_SIZE_KEY = "fileSize"
        private const val MD5_KEY = "md5"
        private const val SUB_NAME_KEY = "subName"
        private const val STATUS_CREATED = "CREATED"
        private const val STATUS_COMPLETE = "COMPLETE"
        private const val MODE_ONE = 1

        private const val HTMS_PACKAGE_NAME = "com.heytap.htms"

        private const val STATE_READY = 1
        private const val STATE_CANCELLED = 2
        private const val STATE_PAUSED = 3
        private const val STATE_NO_WIFI = 4
        private const val STATE_DONE = 5
        private const val STATE_FAILED = 6

        /**
         * Shared by every service instance in the process and starts at 0, which pauseDownload
         * ignores.
         */
        private val preloadState = MutableLiveData(0)
        private val gson = Gson()
        private val emptyFileInfoJson = JSONObject().toString()

        /**
         * postValue can be called from any thread and delivers on the main thread; several posts
         * before delivery collapse into the last one.
         */
        fun postState(state: Int) {
            preloadState.postValue(state)
        }
    }

}
