/*
 * Completes one OkHttp request for a BatchResourceLoader ResourceItem and reports the outcome by
 * resuming a suspended coroutine with true or false. Each handled path removes the item's key from
 * the loader's pending map and releases its limiter. The continuation is resumed only while it is
 * active. The response paths also record SUCCESS or FAILED in statuses, but onFailure leaves
 * statuses untouched.
 */
package com.nearme.instant.quickgame.responder.preload

import android.util.Log
import com.nearme.instant.quickgame.responder.preload.BatchResourceLoader.LoadStatus
import com.nearme.instant.quickgame.responder.preload.BatchResourceLoader.ResourceItem
import java.io.IOException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * OkHttp Callback实现
 * 处理响应完成和失败事件
 */
internal class ResponseCallback(
    private val loader: BatchResourceLoader,
    private val item: ResourceItem,
    private val continuation: CancellableContinuation<Boolean>
) : Callback {

    /**
     * A transport failure writes no status, so statuses keeps any earlier value and the caller
     * just receives false.
     */
    override fun onFailure(call: Call, e: IOException) {
        with(loader) {
            pending.remove(item.key())
            limiter.release()

            // isActive is false once the coroutine was cancelled or already resumed, so that case
            // is skipped.
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(false))
            }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            // use closes the response on every exit, including the early return from the
            // read-failure branch.
            response.use { res ->
                if (res.isSuccessful) {
                    try {
                        // 确保响应体被消费
                        val bodyBytes = res.body?.bytes()

                        // 响应是否来自缓存
                        val hasCache = res.cacheResponse != null
                        // This is the number of bytes actually read, or 0 when there is no body,
                        // not the Content-Length header.
                        val contentLength = bodyBytes?.size ?: 0

                        Log.d(
                            "BatchResourceLoader",
                            "Resource loaded successfully: ${item.key()} " +
                                    "(cached: $hasCache, size: $contentLength)"
                        )
                    } catch (e: IOException) {
                        Log.w(
                            "BatchResourceLoader",
                            "Failed to read response body for ${item.key()}: ${e.message}",
                            e
                        )
                        with(loader) {
                            pending.remove(item.key())
                            statuses[item.key()] = LoadStatus.FAILED
                            limiter.release()

                            // 资源不可用，返回失败
                            if (continuation.isActive) {
                                continuation.resumeWith(Result.success(false))
                            }
                        }
                        // Returns from onResponse so the shared bookkeeping below cannot remove,
                        // release and resume a second time.
                        return
                    }
                }

                // Reached after a successful read or for any code outside 200..299, such as 404,
                // whose body is never read, giving FAILED and false.
                with(loader) {
                    pending.remove(item.key())
                    // 返回加载状态：成功返回 true，失败返回 false
                    val loadStatus = if (res.isSuccessful) {
                        LoadStatus.SUCCESS
                    } else {
                        LoadStatus.FAILED
                    }
                    statuses[item.key()] = loadStatus
                    limiter.release()

                    if (continuation.isActive) {
                        continuation.resumeWith(Result.success(res.isSuccessful))
                    }
                }
            }
        } catch (e: Exception) {
            // Any other exception marks the item FAILED so the caller is resumed and the limiter
            // permit is returned.
            Log.e("BatchResourceLoader", "Unexpected error in onResponse for ${item.key()}", e)
            with(loader) {
                pending.remove(item.key())
                statuses[item.key()] = LoadStatus.FAILED
                limiter.release()

                // 发生异常时返回失败
                if (continuation.isActive) {
                    continuation.resumeWith(Result.success(false))
                }
            }
        }
    }
}
