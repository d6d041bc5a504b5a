/*
 * Merges concurrent requests that share a key into one call. The first caller runs the request,
 * later ones queue, and the result goes to all of them. The outcome must be reported through the
 * success or failure method, with the request that ran, so the queue for its key is emptied or
 * moved on. The map is only touched inside synchronized(this), while requests and callbacks run
 * outside the lock.
 */
package com.syvonix.lib.applet.request.dedup

import com.syvonix.lib.applet.modules.log.FLog

/**
 * 请求去重管理类
 */
object FinRequestManager {

    /**
     * 保存请求队列，相同的请求只去一次请求，但是success和fail的回调是各自的
     */
    private val finRequestCache: HashMap<String, MutableList<FinRequest<*>>> by lazy {
        // Maps each key to its requests in arrival order. Index 0 is the one whose call is
        // running.
        HashMap<String, MutableList<FinRequest<*>>>()
    }

    /**
     * 请求时去重：相同时间，只进行一次相同的请求，其余请求会排队等待这次请求的结果
     * @param finRequest 请求数据
     * @param request 处理请求的方法
     */
    fun requestWithoutDuplicate(finRequest: FinRequest<*>, request: () -> Unit) {
        val key = finRequest.key
        var isExist = false
        synchronized(this) {
            var finRequests = finRequestCache[key]
            if (finRequests == null) {
                finRequests = mutableListOf()
                finRequestCache[key] = finRequests
            }
            // A non-empty list means a call for this key is already running, so this request only
            // waits for its result.
            isExist = finRequests.isNotEmpty()
            finRequests.add(finRequest)
            FLog.d("FinRequestManager", "requestWithoutDuplicate ${finRequest.key}, $isExist, $finRequests")
        }

        if (!isExist) {
            request()
        }
    }

    /**
     * 回调取消重复请求
     */
    fun <T> onRequestWithoutDuplicateSuccess(finRequest: FinRequest<T>, response: T, delay: Long = 0) {
        //请求成功，回调结果
        FLog.d("FinRequestManager", "onRequestWithoutDuplicateSuccess finRequest:$finRequest")
        val key = finRequest.key
        //将相同的队列中的请求清除
        val collectFinRequests = synchronized(this) {
            val finRequests = finRequestCache[key] as? MutableList<FinRequest<T>>
            FLog.d("FinRequestManager", "onRequestWithoutDuplicateSuccess finRequests:$finRequests")
            if (!finRequests.isNullOrEmpty()) {
                finRequests.remove(finRequest)
            }
            // The whole entry is dropped, so a request with the same key that arrives from now on
            // starts a new call instead of joining this one.
            finRequestCache.remove(key)
            FLog.d("FinRequestManager", "onRequestWithoutDuplicateSuccess finRequestCache:$finRequestCache")
            finRequests
        }

        //回调结果
        finRequest.callback?.onSuccess(response)

        collectFinRequests?.forEach {
            it.callback?.onSuccess(response)
            // The sleep follows every queued callback, including the last, and blocks the calling
            // thread each time.
            if (delay > 0) {
                try {
                    Thread.sleep(delay)
                } catch (t: Exception) {
                    t.printStackTrace()
                }
            }
        }
        collectFinRequests?.clear()
    }

    /**
     * 回调取消重复请求
     */
    fun <T> onRequestWithoutDuplicateFailure(code: Int, error: String, finRequest: FinRequest<T>, callback: ((FinRequest<T>) -> Unit)? = null) {
        //请求失败，回调结果
        FLog.d("FinRequestManager", "onRequestWithoutDuplicateFailure finRequest:$finRequest")
        val key = finRequest.key
        //将相同的队列中的请求清除
        val collectFinRequest = synchronized(this) {
            val finRequests = finRequestCache[key]
            FLog.d("FinRequestManager", "onRequestWithoutDuplicateFailure finRequests:$finRequests")
            if (!finRequests.isNullOrEmpty()) {
                finRequests.remove(finRequest)
            }
            // The entry stays when others remain, so new duplicates keep queueing behind the next
            // request.
            if (!finRequests.isNullOrEmpty()) {
                (finRequests[0] as? FinRequest<T>).also { FLog.d("FinRequestManager", "onRequestWithoutDuplicateFailure nextFinRequest:$it") }
            } else {
                finRequestCache.remove(key)
                null
            }
        }

        //回调结果
        finRequest.callback?.onError(code, error)

        //如果下一个请求存在，则继续执行该请求
        if (collectFinRequest != null) {
            if (callback == null) {
                // With no callback the failure cascades. If A, B and C are queued, A fails, then
                // B, then C, each with the same code and error, and the last call removes the key.
                onRequestWithoutDuplicateFailure(code, error, collectFinRequest, null)
            } else {
                callback.invoke(collectFinRequest)
            }
        }
    }
}
