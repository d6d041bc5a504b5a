/*
 * Loads a list of resources in fixed-size batches, one batch after another. Within a batch every
 * item runs concurrently through loader.loadSingleResource, and the next batch starts only after
 * all of them finish. Between batches there is a 50 ms pause. A progress monitor runs alongside in
 * the same scope until the finally block cancels it. That block stamps the end time on the shared
 * statistics, logs the totals and passes them to the listener, even when loading stops early or
 * throws.
 */
package com.nearme.instant.quickgame.responder.preload

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class BatchResourceLoaderExecuteBatchLoadClosure2(
    private val resources: List<BatchResourceLoader.ResourceItem>,
    private val loader: BatchResourceLoader,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 按批次大小分组资源
        val batches = resources.chunked(loader.config.batchSize)
        val totalBatches = batches.size
        // Falls back to "0" when the list is empty.
        val reportKey = resources.firstOrNull()?.key ?: "0"

        Log.i(
            "BatchResourceLoader",
            "Executing batch load: $totalBatches batches, ${loader.config.concurrentLimit} concurrent limit"
        )

        // 启动进度监控
        val progressJob = scope.launch {
            loader.monitorProgress()
        }

        try {
            for ((batchIndex, batch) in batches.withIndex()) {
                // Once the scope is inactive, the remaining batches are skipped, but the finally
                // block still reports.
                if (!scope.isActive) continue

                loader.listener?.onBatchStart(batchIndex, batch.size, totalBatches)
                Log.d("BatchResourceLoader", "Starting batch $batchIndex/$totalBatches, size: ${batch.size}")

                val batchStartTime = System.currentTimeMillis()

                val batchJobs = batch.map { resource ->
                    scope.async {
                        loader.loadSingleResource(resource)
                    }
                }

                // Waits for the whole batch. If any load throws, the exception leaves the loop and
                // goes straight to the finally block.
                val batchResults = batchJobs.awaitAll()
                // A batch of 4 with 3 true results counts 3 successes and 1 failure.
                val batchSuccess = batchResults.count { it }
                val batchFailed = batch.size - batchSuccess
                val batchTotalTime = System.currentTimeMillis() - batchStartTime

                Log.d(
                    "BatchResourceLoader",
                    "Batch $batchIndex completed: $batchSuccess success, $batchFailed failed, time: ${batchTotalTime}ms"
                )

                loader.listener?.onBatchComplete(batchIndex, batchSuccess, batchFailed)

                // 批次间延迟
                if (batchIndex < totalBatches - 1) delay(50)
            }
        } finally {
            progressJob.cancel()
            loader.statistics?.endTime = System.currentTimeMillis()

            // loader.statistics must be set before invoke runs.
            val stats = loader.statistics!!
            Log.i(
                "BatchResourceLoader",
                "Batch load completed: ${stats.successCount.get()} success, ${stats.failedCount.get()} failed, " +
                        "total time: ${stats.totalTime}ms, success rate: ${(stats.successRate * 100).toInt()}%"
            )
            Log.i("BatchResourceLoader", stats.summary)

            // Reports the totals from the shared statistics, not the per-batch counts computed
            // above.
            loader.listener?.onComplete(
                stats.successCount.get(),
                stats.failedCount.get(),
                stats.totalTime,
                reportKey,
            )
        }
    }
}
