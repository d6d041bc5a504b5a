/*
 * Drives game preloading by downloading main and sub packages through GameDownloadManager and
 * batch-loading dynamic resources through BatchResourceLoader. startDownload launches a coroutine
 * per game and keeps its Job in activeJobs until that job completes. downloadMain and the
 * sub-package closure suspend on install results that downloadMainPackage delivers through
 * DownloadResultListener. For resources, startPreloadGameRes checks free storage, then
 * startPreloadFromUrl gets a resource list from PreloadConfigLoader or a res.txt file, and
 * executePreload hands it to a loader kept in batchLoader whose callback reports final statistics
 * to PreloadReporter.
 */
package com.nearme.instant.quickgame.responder.preload

import app.core.GameCacheManager
import app.shared.core.DispatcherProvider
import app.core.GameDownloadManager
import app.core.GameInfoCache
import app.core.LocalGameInfo
import app.core.RemoteGameInfo
import app.core.PreloadReporter

import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.util.Log

import com.heytap.cdo.instant.jits.domain.dto.GameCacheResDto
import com.heytap.cdo.jits.domain.dto.GameCacheDto
import com.nearme.instant.game.distribution.info.GameDistributionInfo
import com.nearme.instant.game.distribution.inter.GameDistributionProvider
import org.json.JSONArray
import org.json.JSONObject
import com.nearme.instant.game.runtime.GameProviderManager
import org.brivirel.statistics.Source
import com.nearme.instant.quickgame.responder.preload.BatchResourceLoader.LoadCallback
import com.nearme.instant.quickgame.responder.preload.BatchResourceLoader.LoadStatus
import com.nearme.instant.quickgame.responder.preload.BatchResourceLoader.ResourceItem
import com.nearme.play.log.QGLog

import java.io.File
import java.util.concurrent.CopyOnWriteArraySet

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import org.elrarix.lib.CacheConfig
import org.elrarix.lib.OkHttpManager

/**
 * @description: 游戏预下载管理
 */
class PreDownloadManager {

    /**
     * Holds jobs launched by startDownload that have not completed. Because it is copy-on-write,
     * the cancel loops iterate a snapshot while completion handlers on other threads remove jobs,
     * without a ConcurrentModificationException.
     */
    internal val activeJobs = CopyOnWriteArraySet<Job>()

    // Keep reference to batch loader for cancellation support
    internal var batchLoader: BatchResourceLoader? = null

    companion object {
        const val TAG = "PreDownloadManager"

        const val GAME_TYPE = "game"
        const val APP_TYPE = "app"
        const val USER_TYPE = "user"
    }


    /**
     * Cancels every tracked job, then the current batch load, and drops the loader, so a load
     * callback that still completes reports an empty statistics string. An exception is logged,
     * not thrown, and skips the remaining steps of the block.
     */
    fun cancelAllDownloads() {
        QGLog.d(TAG, "cancelDownload: ...")
        try {
            activeJobs.forEach { it.cancel() }
            activeJobs.clear()
            batchLoader?.cancelBatchLoad()
            batchLoader = null
        } catch (e: Exception) {
            QGLog.w(TAG, "cancelDownload: ", e)
        }
    }

    /**
     * Clear HTTP cache (OkHttp cache)
     */
    fun clearHttpCache() {
        OkHttpManager.getInstance().clearCache()
    }

    /**
     * 回收资源
     */
    fun recycle() {
        // Unlike cancelAllDownloads, this leaves batchLoader and any running batch load untouched.
        QGLog.d(TAG, "recycle: ...")
        // Cancels the tracked jobs before forgetting them, so downloads already running stop with
        // recycle.
        activeJobs.forEach { it.cancel() }
        activeJobs.clear()
    }

    /**
     * 启动下载任务，任务结束后从活动任务中移除
     */
    fun startDownload(game: GameCacheDto, source: Source, callback: (Boolean) -> Unit) {
        // Each call launches in a fresh scope with no parent, so the job can be stopped only
        // through activeJobs, by cancelAllDownloads or recycle.
        val job = CoroutineScope(DispatcherProvider.dispatcher()).launch(
            block = PreDownloadManagerStartDownloadJobClosure(game, source, this, callback)
        )
        activeJobs.add(job)
        // The handler is registered after the add. If the job has already finished,
        // invokeOnCompletion runs it at once, so the remove still follows the add and no finished
        // job stays in the set.
        job.invokeOnCompletion { activeJobs.remove(job) }
    }

    /**
     * Create load callback for preload operations
     */
    private fun createLoadCallback(): LoadCallback {
        // The callback only logs item and batch events, ignores onProgress, and reports results to
        // PreloadReporter only in onComplete.
        return object : LoadCallback {
            override fun onItemComplete(item: ResourceItem, status: LoadStatus, errorMessage: String?) {
                when (status) {
                    LoadStatus.SUCCESS -> Log.v(TAG, "Resource loaded: ${item.url}")
                    LoadStatus.FAILED -> Log.w(TAG, "Resource failed: ${item.url} - $errorMessage")
                    else -> {}
                }
            }

            override fun onBatchStart(batch: Int, total: Int, size: Int) {
                Log.d(TAG, "Batch $batch/${total} started (size: $size)")
            }

            override fun onBatchEnd(batch: Int, total: Int, size: Int) {
                Log.i(TAG, "Batch $batch/$total completed (size: $size)")
            }

            override fun onProgress(batchIndex: Int, totalBatches: Int, elapsedTimeMs: Long, statistics: String) {
            }

            override fun onComplete(successCount: Int, failedCount: Int, timeMs: Long, resVersionName: String) {
                val total = successCount + failedCount
                // The rate is an integer percent. For example, 45 successes and 5 failures give
                // 45/50*100 = 90%, and with no items at all it prints 0% instead of dividing by
                // zero.
                Log.i(TAG, "Preload completed: $successCount success, $failedCount failed, time: ${timeMs}ms, success rate: ${if (total > 0) (successCount.toFloat() / total * 100).toInt() else 0}%")
                // Report game stats
                val gameStatsJson = batchLoader?.getStatistics()?.let { stats ->
                    val statsJson = stats.toJsonArray()
                    Log.i(TAG, "Game stats JSON: $statsJson")
                    statsJson
                }?: ""
                // batchLoader is read when the load finishes, so if cancelAllDownloads has cleared
                // it the statistics string is empty. Code 100 is used only for this completed-load
                // report.
                PreloadReporter.reportDynamicResSuccess(100,
                    total, successCount, gameStatsJson, resVersionName)
            }
        }
    }

    /**
     * Download main package for a single game
     */
    internal fun downloadMainPackage(
        game: GameCacheDto,
        info: GameDistributionInfo,
        gameSource: Source,
        callback: (Boolean) -> Unit
    ) {
        val gameManager: GameDownloadManager = GameDownloadManager.getInstance()
        // The provider is looked up by name and cast, so a missing or differently typed provider
        // throws here.
        val distributionProvider: GameDistributionProvider = GameProviderManager.getDefault().getProvider(
            "GameDistributionProvider"
        ) as GameDistributionProvider

        val localGameInfo: LocalGameInfo = GameInfoCache.getInstance().getLocalGameInfo(game.pkgName)
        val remoteGameInfo: RemoteGameInfo = GameInfoCache.getInstance().getRemoteGameInfo(game.pkgName)

        // The game counts as installed only when the local and remote version ids match, the local
        // info is valid, a cached manifest exists and the provider reports status 2 for this info.
        // Any failed check falls through to a fresh download.
        val isInstall = localGameInfo.vid == remoteGameInfo.vId
                && localGameInfo.isInfoValid
                && GameCacheManager.getInstance()
            .hasManifest(game.pkgName)
                && distributionProvider.getAppStatus(info) == 2

        if (isInstall) {
            QGLog.d(TAG, "downloadMain: pkg is already installed")
            // The callback is called synchronously here. Callers that bridge through a
            // CompletableDeferred still get the result, because await on a completed deferred
            // returns at once.
            callback(true)
        } else {
            info.setIsPreload(true)
            // The download starts with no listener, so the result arrives only through the
            // listener passed to startInstall, which calls back on a final status and then
            // unregisters itself.
            gameManager.startDownload(info, gameSource, null)
            gameManager.startInstall(
                info,
                DownloadResultListener(
                    callback,
                    gameManager
                )
            )
        }
    }

    /**
     * 下载主包，等待下载结果
     */
    internal suspend fun downloadMain(game: GameCacheDto, gameSource: Source): Boolean = coroutineScope {
        // The deferred turns the callback into a suspend result. A failure completes it
        // exceptionally, so await throws and the catch below maps that to false.
        val result = CompletableDeferred<Boolean>()

        // This is a type 2 info for the game's package, while sub packages are built as type 4
        // with a subName.
        val info = GameDistributionInfo(2, game.pkgName)
        downloadMainPackage(game, info, gameSource) { success ->
            if (success) {
                result.complete(true)
            } else {
                result.completeExceptionally(Exception("main package download failed"))
            }
        }

        try {
            // If the listener only ever sees status 1, this keeps suspending until the enclosing
            // coroutine is cancelled.
            result.await()
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 下载子包
     */
    internal suspend fun downloadSubs(game: GameCacheDto, gameSource: Source): List<Boolean> =
        coroutineScope(PreDownloadManagerDownloadSubsClosure2(game, this, gameSource))


    /**
     * Main entry point for preload
     *
     * @param context Android context
     * @param configList List of game resources from backend
     */
    internal fun executePreload(
        context: Context,
        configList: List<GameCacheResDto>
    ) {
        // Counts resources across all games. For example, two configs with 3 and 5 dynamicRes
        // entries give 8, which is reported as a string.
        val totalResources = configList.sumOf { it.dynamicRes.size }
        Log.i(TAG, "executePreload: ${configList.size} games, $totalResources total resources")

        val preloadJson = buildPreloadJson(configList)
        PreloadReporter.reportDynamicResStart(totalResources.toString(), preloadJson)

        // Create batch loader and load resources
        val loader = BatchResourceLoader(context)
        // The loader is stored before loading starts so cancelAllDownloads can stop it and
        // onComplete can read its statistics. A later call overwrites this reference, after which
        // only the newest loader can be cancelled here.
        batchLoader = loader
        loader.startBatchLoad(configList, createLoadCallback())
    }

    /**
     * Builds one JSON object per config with pkg_name and dynamic_num, so one game with three
     * resources gives [{"pkg_name":"a","dynamic_num":3}]. An empty list yields [].
     */
    fun buildPreloadJson(resList: List<GameCacheResDto>): String {
        var version = ""
        val jsonArray = JSONArray()
        for (resDto in resList) {
            val jsonObj = JSONObject()
            jsonObj.put("pkg_name", resDto.pkgName)
            jsonObj.put("dynamic_num", resDto.dynamicRes.size)
            jsonArray.put(jsonObj)
            if (version.isEmpty()) {
                version = resDto.version
            }
        }
        return jsonArray.toString()
    }

    /**
     * 获取可用存储空间
     * @param context Android context
     * @return 可用空间（字节）
     */
    private fun getAvailableStorage(context: Context): Long {
        // Measures the volume holding the app's files directory as free blocks times block size.
        // For example, 100000 free blocks of 4096 bytes give 409,600,000 bytes.
        val statFs = StatFs(context.filesDir.absolutePath)
        val blockSize = statFs.blockSizeLong
        val availableBlocks = statFs.availableBlocksLong
        return availableBlocks * blockSize
    }

    /**
     * 检查是否有足够的存储空间用于预加载
     * @param context Android context
     * @return true 如果存储空间足够或检查失败，否则 false
     */
    private fun hasEnoughStorage(context: Context): Boolean {
        try {
            val availableBytes = getAvailableStorage(context)
            // Integer division rounds down, so 409,600,000 bytes becomes 390 MB before it is
            // compared with the configured minimum.
            val availableMB = availableBytes / (1024 * 1024)
            val minMB = CacheConfig.getMinStorageLimit()

            QGLog.d(TAG, "hasEnoughStorage: available storage = ${availableMB}MB (${availableBytes} bytes)")

            if (availableMB >= minMB) {
                return true
            } else {
                QGLog.w(TAG, "hasEnoughStorage: storage insufficient. Required: ${minMB}MB, Available: ${availableMB}MB")
                return false
            }
        } catch (e: Exception) {
            QGLog.e(TAG, "hasEnoughStorage: failed to check storage", e)
            // A failed check lets preload go ahead instead of blocking it.
            return true
        }
    }

    /**
     * 启动预加载游戏资源（统一入口）
     *
     * 流程：
     * 1. 检查存储空间是否足够，不足则取消预加载
     * 2. 获取 preload 配置：
     *    - 非测试模式：通过 PreloadConfigLoader 从服务器获取
     *    - 测试模式：从手机 sdcard 目录下的 res.txt 文件读取测试资源 URL 列表
     * 3. 执行预加载
     *
     * @param context Android context
     */
    fun startPreloadGameRes(context: Context) {
        // 检查存储空间是否足够，不足则取消预加载
        if (!hasEnoughStorage(context)) {
            QGLog.w(TAG, "startPreloadGameRes: insufficient storage space, preload cancelled")
            // Reports code 101 with zero counts and downloads nothing.
            PreloadReporter.reportDynamicResSuccess(101,
                0, 0, "")
            return
        }
        // Passing an empty url selects the server-config branch of startPreloadFromUrl, so this
        // entry never reads res.txt.
        startPreloadFromUrl(context, "")
    }

    /**
     * 从 sdcard 目录下的 res.txt 文件读取 URL 列表
     * 文件路径：/sdcard/games/res.txt
     *
     * 文件格式：每行一个 URL
     * 示例：
     * https://example.com/package1.zip
     * https://example.com/package2.apk
     * https://example.com/res/image.png
     *
     * @param context Android context
     * @return 返回 URL 列表，空行和非 http 开头的行会被过滤
     */
    private fun readResUrlsFromSdcard(context: Context): List<String> {
        return try {
            val file = File(Environment.getExternalStorageDirectory(), "games/res.txt")

            if (!file.exists()) {
                Log.w(TAG, "res.txt file not found at: ${file.absolutePath}")
                return emptyList()
            }

            // Lines are trimmed before filtering, so indented URLs survive. The prefix test
            // accepts both http and https lines, and blank lines are dropped.
            file.bufferedReader().use { reader ->
                reader.readLines()
                    .map { it.trim() }
                    .filter { it.isNotEmpty() && it.startsWith("http") }
            }.also { urls ->
                Log.d(TAG, "Successfully read ${urls.size} URLs from ${file.absolutePath}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to read URLs from sdcard/games/res.txt", e)
            // Any read failure, including a missing or unreadable external storage path, ends here
            // with an empty list.
            emptyList()
        }
    }

    fun startPreloadFromUrl(
        context: Context,
        url: String
    ) {
        Log.d(TAG, "startPreloadGameRes: start...")

        // An empty url starts an asynchronous config load and returns at once. Any other value
        // switches to the res.txt list, and the url string itself is not read further.
        if (url.isEmpty()) {
            PreloadConfigLoader(context).load(object : PreloadConfigLoader.ResultCallback {
                override fun onSuccess(configList: List<GameCacheResDto>) {
                    executePreload(context, configList)
                }

                override fun onFailure(msg: String?) {
                    QGLog.w(TAG, "onConfigLoadFiled...")
                    // A config failure reports code 102 with zero counts and starts no load.
                    PreloadReporter.reportDynamicResSuccess(102,
                        0, 0, "")
                }
            })
            return
        }
        // All res.txt URLs go into one config under a fixed package name, each wrapped as a map
        // with a url key.
        val gameCacheResDto = GameCacheResDto()
        gameCacheResDto.pkgName = "msr.test.nearme.gamecenter"
        val resUrlsFromSdcard = readResUrlsFromSdcard(context)
        if (resUrlsFromSdcard.isNotEmpty()) {
            val dynamicRes = resUrlsFromSdcard.map {
                mapOf("url" to it)
            }
            gameCacheResDto.dynamicRes = dynamicRes
            Log.i(TAG, "Loaded ${dynamicRes.size} URLs from res.txt")
            executePreload(context, listOf(gameCacheResDto))
        } else {
            // With no usable URLs nothing is loaded, and unlike the storage and config paths,
            // nothing is reported.
            Log.w(TAG, "No URLs found in res.txt, skipping preload")
        }
    }

}
