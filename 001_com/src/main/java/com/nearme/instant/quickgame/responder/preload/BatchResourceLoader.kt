package com.nearme.instant.quickgame.responder.preload

import android.content.Context
import android.util.Log
import com.heytap.cdo.instant.jits.domain.dto.GameCacheResDto
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Semaphore
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okio.blackholeSink
import org.elrarix.lib.OkHttpManager

/**
 * Batch resource loader with:
 * 1. Batch processing
 * 2. Concurrent control (semaphore-based limiting)
 * 3. Fault tolerance (failed items don't block others)
 * 4. Progress tracking and statistics
 * 5. Retry mechanism
 */
class BatchResourceLoader(private val context: Context) {
    
    companion object {
        const val TAG = "BatchResourceLoader"
        
        // Default configuration
        const val DEFAULT_BATCH_SIZE = 20
        const val DEFAULT_CONCURRENT_LIMIT = 8
        const val DEFAULT_MAX_RETRY_COUNT = 3
        const val DEFAULT_RETRY_DELAY_MS = 500L
        const val PROGRESS_INTERVAL_MS = 100L
    }
    
    /**
     * Resource loading status
     */
    enum class LoadStatus {
        SUCCESS,
        FAILED,
        CANCELLED
    }
    
    /**
     * Resource item to load
     */
    data class ResourceItem(
        val url: String,
        val pkgName: String,
        val version: String,
        val retryCount: Int = 0,
        val metadata: Map<String, Any> = emptyMap()
    )
    
    /**
     * Load statistics
     */
    data class LoadStatistics(
        val totalItems: Int,
        val successCount: AtomicInteger = AtomicInteger(0),
        val failedCount: AtomicInteger = AtomicInteger(0),
        val startTime: Long = System.currentTimeMillis(),
        var endTime: Long = 0,
        // Per-game statistics: pkgName -> (dynamic_res_num, succ_res_num)
        val gameStats: ConcurrentHashMap<String, Pair<AtomicInteger, AtomicInteger>> = ConcurrentHashMap()
    ) {
        /**
         * Initialize game total resource count
         */
        fun initGameTotalCount(pkgName: String, totalCount: Int) {
            // Only the first call per package sets the total; a package listed twice keeps its
            // first count.
            gameStats.computeIfAbsent(pkgName) {
                AtomicInteger(totalCount) to AtomicInteger(0)
            }
        }
        
        /**
         * Record resource load result for a game
         */
        fun recordGameResult(pkgName: String, success: Boolean) {
            // A result for a package never initialised creates an entry with total 0, and failures
            // leave the success count unchanged.
            val stats = gameStats.computeIfAbsent(pkgName) {
                AtomicInteger(0) to AtomicInteger(0)
            }
            if (success) {
                stats.second.incrementAndGet()  // succ_res_num
            }
        }
        
        fun getSuccessRate(): Float {
            return if (totalItems > 0) {
                successCount.get().toFloat() / totalItems.toFloat()
            } else 0f
        }
        
        fun getDurationMs(): Long {
            // An endTime of 0 means loading is still in progress, so the duration is measured up
            // to now.
            val endTimeValue = if (endTime <= 0) System.currentTimeMillis() else endTime
            return endTimeValue - startTime
        }
        
        /**
         * Generate JSON statistics by game
         */
        fun toJsonArray(): String {
            if (gameStats.isEmpty()) {
                return "[]"
            }
            
            val sb = StringBuilder()
            sb.append("[")
            
            // The map is copied to a list first so the comma check compares against a fixed size
            // while other threads may add entries.
            val entries = gameStats.entries.toList()
            entries.forEachIndexed { index, entry ->
                val pkgName = entry.key
                val dynamicNum = entry.value.first.get()
                val succNum = entry.value.second.get()
                
                sb.append("{")
                // The package name is written without JSON escaping, so a quote or backslash in it
                // would produce invalid JSON.
                sb.append("\"pkg_name\":\"${pkgName}\",")
                sb.append("\"dynamic_num\":${dynamicNum},")
                sb.append("\"succ_num\":${succNum}")
                sb.append("}")
                
                if (index < entries.size - 1) {
                    sb.append(",")
                }
            }
            
            sb.append("]")
            return sb.toString()
        }
        
        /**
         * Generate statistics summary
         */
        fun toSummary(): String {
            if (gameStats.isEmpty()) {
                return "No game statistics available"
            }
            
            val sb = StringBuilder()
            sb.appendLine("Game statistics:")
            
            gameStats.forEach { (pkgName, stats) ->
                val total = stats.first.get()
                val success = stats.second.get()
                // Integer percentage, truncated: 2 successes out of 3 gives 66.
                val rate = if (total > 0) (success.toFloat() / total * 100).toInt() else 0
                sb.appendLine("  $pkgName: $success/$total success (success rate: ${rate}%)")
            }
            
            return sb.toString()
        }
    }
    
    /**
     * Batch load configuration
     */
    data class LoaderConfig(
        val batchSize: Int = DEFAULT_BATCH_SIZE,
        val concurrentLimit: Int = DEFAULT_CONCURRENT_LIMIT,
        val maxRetryCount: Int = DEFAULT_MAX_RETRY_COUNT,
        val retryDelayMs: Long = DEFAULT_RETRY_DELAY_MS,
        val enableProgressCallback: Boolean = true
    )
    
    /**
     * Progress callback
     */
    interface LoadCallback {
        /**
         * Called when a batch starts
         */
        fun onBatchStart(batchIndex: Int, totalBatches: Int, itemCount: Int)
        
        /**
         * Called when a batch completes
         */
        fun onBatchEnd(batchIndex: Int, totalBatches: Int, successCount: Int)
        
        /**
         * Called when an item completes
         */
        fun onItemComplete(item: ResourceItem, status: LoadStatus, message: String? = null)
        
        /**
         * Called periodically with overall progress
         */
        fun onProgress(
            batchIndex: Int,
            totalBatches: Int,
            elapsedTimeMs: Long,
            statistics: String
        )

        /**
         * Called once when every batch has ended
         */
        fun onComplete(successCount: Int, failedCount: Int, timeMs: Long, resVersionName: String)
    }
    
    private val config: LoaderConfig = LoaderConfig()
    private val loadingItems = ConcurrentHashMap<String, ResourceItem>()
    private val itemStatus = ConcurrentHashMap<String, LoadStatus>()
    private var statistics: LoadStatistics? = null
    private var callback: LoadCallback? = null
    private var job: Job? = null
    
    // Concurrent limiter
    private val semaphore = Semaphore(config.concurrentLimit)
    
    // Channel for collecting results
    private var resultChannel = Channel<Pair<ResourceItem, LoadStatus>>(capacity = Channel.UNLIMITED)
    
    /**
     * Start batch load of resources with callback
     *
     * @param resList List of GameCacheResDto containing resource URLs
     * @param callback Load callback for progress reporting
     */
    fun startBatchLoad(
        resList: List<GameCacheResDto>,
        callback: LoadCallback? = null
    ) {
        this.callback = callback
        resultChannel = Channel(capacity = Channel.UNLIMITED)
        val resources = buildResourceList(resList)
        // Note: statistics will be initialized with game total counts below
        this.statistics = LoadStatistics(totalItems = resources.size)


        for (bean in resList) {
            // The per-game total counts every dynamicRes entry, including entries without a String
            // url that buildResourceList skips, so succ_num can stay below dynamic_num even when
            // every load succeeds.
            val totalResInGame = bean.dynamicRes.size
            statistics?.initGameTotalCount(bean.pkgName, totalResInGame)
        }


        Log.i(TAG, "Starting batch load: ${resources.size} resources in ${getBatchCount(resources.size)} batches")

        // Runs in a new standalone scope; the only way to stop it is cancelBatchLoad, which
        // cancels this job.
        job = CoroutineScope(Dispatchers.IO).launch {
            try {
                executeBatchLoad(resources)
            } catch (e: Exception) {
                Log.e(TAG, "Batch load failed", e)
            }
        }
    }
    
    /**
     * Cancel ongoing batch loading
     */
    fun cancelBatchLoad() {
        Log.d(TAG, "Cancelling batch load...")
        job?.cancel()
        // Cancelling the channel also stops monitorProgress and makes later trySend calls fail.
        resultChannel.cancel()
        
        // Mark all loading items as cancelled
        loadingItems.values.forEach { item ->
            itemStatus[item.url] = LoadStatus.CANCELLED
        }
        loadingItems.clear()
    }
    
    /**
     * Execute batch load of resources
     */
    private suspend fun executeBatchLoad(resources: List<ResourceItem>) = coroutineScope {
        // Report results from the channel while loading
        val resultJob = launch {
            monitorProgress()
        }
        
        // Start loading all resources
        val batchJobs = resources.chunked(config.batchSize).mapIndexed { index, chunk ->
            launch {
                // Ceiling division: 45 resources with batch size 20 gives 3 batches.
                callback?.onBatchStart(index, (resources.size + config.batchSize - 1) / config.batchSize, chunk.size)
                
                var batchSuccessCount = 0
                chunk.forEach { resource ->
                    if (!isScopeActive(this)) return@forEach
                    
                    if (loadResourceWithRetry(resource)) batchSuccessCount++
                }
                
                // Reports the number of items that succeeded in this batch.
                callback?.onBatchEnd(index, (resources.size + config.batchSize - 1) / config.batchSize, batchSuccessCount)
            }
        }
        
        // Wait for all batches
        batchJobs.forEach { it.join() }
        
        // Wait for result processing to complete
        resultChannel.close()
        // The channel must be closed before joining, otherwise monitorProgress never leaves its
        // loop and this join never returns.
        resultJob.join()
        
        // Mark completion time
        statistics?.endTime = System.currentTimeMillis()
        statistics?.let {
            callback?.onComplete(it.successCount.get(), it.failedCount.get(), it.getDurationMs(), resources.firstOrNull()?.version ?: "")
        }
    }
    
    private fun isScopeActive(scope: CoroutineScope): Boolean {
        // A scope without a Job counts as inactive.
        return scope.coroutineContext[Job]?.isActive == true
    }
    
    /**
     * Load a single resource with retry mechanism
     */
    private suspend fun loadResourceWithRetry(resource: ResourceItem): Boolean {
        var currentRetry = 0
        var currentResource = resource
        
        // One first attempt plus up to maxRetryCount retries, so with the defaults an item is
        // tried at most 4 times.
        while (currentRetry <= config.maxRetryCount) {
            // Stops without recording success or failure, so cancelled items count in neither
            // total.
            if (currentCoroutineContext()[Job]?.isActive != true) return false
            
            val success = loadSingleResource(currentResource)
            
            if (success) {
                statistics?.successCount?.incrementAndGet()
                
                // Record game statistics
                statistics?.recordGameResult(currentResource.pkgName, true)
                // The channel is unlimited, so trySend succeeds while the channel is open; after
                // close or cancel the result is silently dropped.
                resultChannel.trySend(currentResource to LoadStatus.SUCCESS)
                return true
            }
            
            currentRetry++
            
            // Retry with linearly growing delay
            if (currentRetry <= config.maxRetryCount) {
                Log.w(TAG, "Resource load failed, retrying ($currentRetry/${config.maxRetryCount}): ${currentResource.url}")
                currentResource = currentResource.copy(retryCount = currentResource.retryCount + 1)
                // Delays grow as retryDelayMs times the attempt number: 500, 1000 and 1500 ms with
                // the defaults.
                delay(config.retryDelayMs * currentRetry)
            }
        }
        
        // All retries failed
        statistics?.failedCount?.incrementAndGet()
        
        // Record game statistics
        statistics?.recordGameResult(currentResource.pkgName, false)
        resultChannel.trySend(currentResource to LoadStatus.FAILED)
        Log.e(TAG, "Resource load failed after ${config.maxRetryCount} retries: ${currentResource.url}")
        
        return false
    }
    
    /**
     * Load a single resource without retry.
     *
     * Uses OkHttp with cancellation support:
     * - OkHttp call is created and executed via enqueue (async)
     * - On coroutine cancellation, the call is cancelled immediately
     *
     * @param resource The resource item to load
     * @return true if loaded successfully, false otherwise
     */
    private suspend fun loadSingleResource(resource: ResourceItem): Boolean = suspendCancellableCoroutine { continuation ->
        CoroutineScope(Dispatchers.IO).launch {
            // The permit is taken inside a separate IO coroutine, so at most concurrentLimit
            // requests are in flight across all batches; every exit path below releases it exactly
            // once.
            semaphore.acquire()
            try {
                loadingItems[resource.url] = resource

                val request = Request.Builder()
                    .url(resource.url)
                    .get()
                    .build()

                // Create call for potential cancellation
                val call = OkHttpManager.getInstance().getDownloadClient(context).newCall(request)

                // Register cancellation handler - cancel the OkHttp call immediately
                continuation.invokeOnCancellation {
                    call.cancel()
                }

                call.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        e.printStackTrace()

                        loadingItems.remove(resource.url)
                        semaphore.release()

                        // Resuming an already cancelled continuation would throw, so the result is
                        // dropped once the waiter is gone.
                        if (continuation.isActive) {
                            continuation.resume(false)
                        }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        try {
                            val success = response.isSuccessful
                            if (success) {
                                // Drain the response body before it is closed
                                try {
                                    // The body is read to the end and discarded; only the HTTP
                                    // status decides success, and a read error after a successful
                                    // status still counts as success.
                                    response.body()?.source()?.readAll(blackholeSink())
                                } catch (e: IOException) {
                                    // Connection error while draining, but request was successful
                                }
                            }
                            loadingItems.remove(resource.url)
                            semaphore.release()

                            if (continuation.isActive) {
                                continuation.resume(success)
                            }
                        } finally {
                            // Closing in finally returns the connection to the pool even when
                            // resume throws.
                            response.close()
                        }
                    }

                })
            } catch (e: Exception) {
                loadingItems.remove(resource.url)
                semaphore.release()

                if (continuation.isActive) {
                    continuation.resume(false)
                }
            }
        }
    }

    /**
     * Monitor progress and report to callback
     */
    private suspend fun monitorProgress() {
        var lastReportTime = 0L
        for (result in resultChannel) {
            val now = System.currentTimeMillis()
            // Results arriving within PROGRESS_INTERVAL_MS of the last report are skipped, so
            // onItemComplete is not called for every item. The first result is always reported
            // because lastReportTime starts at 0.
            if (now - lastReportTime >= PROGRESS_INTERVAL_MS) {
                callback?.onItemComplete(result.first, result.second)
                lastReportTime = now
            }
        }
    }
    
    /**
     * Build resource list from list of GameCache (each with dynamic_res as Map array)
     */
    private fun buildResourceList(gameCaches: List<GameCacheResDto>): List<ResourceItem> {
        // gameIndex and resIndex are positions in the input lists; resIndex keeps counting entries
        // that were dropped for lacking a url.
        return gameCaches.flatMapIndexed { gameIndex, gameCache ->
            // dynamicRes is a list of maps
            gameCache.dynamicRes.mapIndexedNotNull { resIndex, dynMap ->
                // Extract "url" key from the map
                val url = dynMap["url"] as? String
                url?.let {
                    ResourceItem(
                        url = it,
                        pkgName = gameCache.pkgName,
                        version = gameCache.version,
                        metadata = mapOf(
                            "gameIndex" to gameIndex,
                            "resIndex" to resIndex,
                            "totalResInGame" to gameCache.dynamicRes.size
                        )
                    )
                }
            }
        }
    }
    
    /**
     * Check if loading is in progress
     */
    fun isRunning(): Boolean = job?.isActive == true
    
    /**
     * Get current statistics
     */
    fun getStatistics(): LoadStatistics? = statistics
    
    /**
     * Get batch count for current configuration
     */
    fun getBatchCount(totalResources: Int): Int {
        // Same ceiling division as used for the batch callbacks; with 0 resources it returns 0.
        return (totalResources + config.batchSize - 1) / config.batchSize
    }
}
